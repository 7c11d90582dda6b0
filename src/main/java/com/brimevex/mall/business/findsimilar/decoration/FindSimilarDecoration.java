/*
 * Spaces the find-similar list by giving every item a bottom gap and giving staggered grid cards
 * side insets as well.
 */
package com.brimevex.mall.business.findsimilar.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevex.mall.business.common.view.StaggeredGridItemView;

public class FindSimilarDecoration extends RecyclerView.ItemDecoration {

    private int px;

    public FindSimilarDecoration(int px) {
        this.px = px;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (view != null && view instanceof StaggeredGridItemView) {
            // The bottom gap is twice px, so px 4 gives grid cards 8 below and 4 on each side,
            // while other views get only the 8 below with no side inset.
            outRect.bottom = px * 2;
            outRect.left = px;
            outRect.right = px;
        } else {
            outRect.bottom = px * 2;
        }
    }
}
