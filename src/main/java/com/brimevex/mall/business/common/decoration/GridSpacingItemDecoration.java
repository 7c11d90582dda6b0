/*
 * Computes equal-width grid gutters from each item's adapter position: the column is position
 * modulo spanCount, and left and right shares are split so every column loses the same total
 * width. getItemOffsets reads the fields on each call, so setter changes affect offsets computed
 * afterwards.
 */
package com.brimevex.mall.business.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            // Removed or animating children have no adapter position; use their layout position.
            position = parent.getChildLayoutPosition(view);
        }
        // No usable position either way, so outRect is left as given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes each item fills one span in order; a spanCount of zero throws
        // ArithmeticException here.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: left/right come out 12/4, 8/8 and 4/12, so
            // each column gives up 16 and every inner gap is 4 + 8 = 12, matching the outer edges.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing; lower rows are separated by the bottom spacing
            // of the row above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same example without edges: left/right are 0/8, 4/4 and 8/0, so each column gives up
            // 8 and inner gaps stay 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
