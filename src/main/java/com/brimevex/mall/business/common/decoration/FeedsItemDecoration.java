/*
 * Adds gutters around feed cards in a RecyclerView, but only for children that are
 * StaggeredGridItemView or ListImageView; any other child's offsets are left as passed in.
 */
package com.brimevex.mall.business.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevex.mall.business.common.view.ListImageView;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;

public class FeedsItemDecoration extends RecyclerView.ItemDecoration {
    private int px;

    public FeedsItemDecoration(int px, boolean includeEdge) {
        this.px = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ((view instanceof StaggeredGridItemView) ||
                (view instanceof ListImageView)) {
            // Side insets add up between neighbours: with px = 4, two adjacent cards leave 4 + 4 =
            // 8 between them, and doubling the bottom gives the same 8 between rows.
            outRect.bottom = px * 2;
            outRect.left = px;
            outRect.right = px;
        }
    }
}
