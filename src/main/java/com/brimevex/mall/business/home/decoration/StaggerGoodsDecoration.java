package com.brimevex.mall.business.home.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.utils.DisplayUtils;

/**
 * Spacing around the goods cards of a two-column list: 8dp at the outer edges and between the
 * columns (4dp on each side of the middle), and 8dp under each card. Other rows get none.
 */
public class StaggerGoodsDecoration extends RecyclerView.ItemDecoration {

    private final int halfGap = DisplayUtils.dpToPxRounded(4.0F);

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        if (!(itemView instanceof StaggeredGridItemView)
                || !(itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        boolean left = lp.getSpanIndex() == 0;
        outRect.left = left ? halfGap * 2 : halfGap;
        outRect.right = left ? halfGap : halfGap * 2;
        outRect.bottom = halfGap * 2;
    }
}
