/*
 * Insets only the items the subclass accepts through isStaggeredGridItem: 16dp on the left,
 * nothing on the right and 8dp at the bottom. The top inset is left untouched. For every other
 * item, outRect keeps whatever values RecyclerView passed in.
 */
package com.brimevex.mall.business.common.view.recycleView.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevex.mall.utils.DisplayUtils;

public abstract class BaseStaggeredDecoration extends RecyclerView.ItemDecoration {

    private int eightDpInPx = DisplayUtils.dpToPxRounded(8.0F);
    private int sixtyDpInPx = DisplayUtils.dpToPxRounded(16.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(isStaggeredGridItem(view)){
            outRect.left = sixtyDpInPx;
            outRect.right = 0;
            outRect.bottom = eightDpInPx;
        }
    }

    /**
     * Called once per child while offsets are computed, so it should be cheap; returning false
     * leaves that child without these insets.
     */
    public abstract boolean isStaggeredGridItem(View view);
}
