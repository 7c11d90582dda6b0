package com.brimevex.mall.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gap between the cards of a horizontal list (activity, coupon and article strips): every card but
 * the first keeps the gap on its left.
 */
public class HomeActivityMarginDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param spaceDp the gap in dp
     */
    public HomeActivityMarginDecoration(int spaceDp) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * An 8dp gap.
     */
    public HomeActivityMarginDecoration(Context context) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
