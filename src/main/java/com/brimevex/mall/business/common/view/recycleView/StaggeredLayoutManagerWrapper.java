/*
 * Shifts the children of a vertical, left-to-right staggered grid leftwards just before they are
 * placed. A child whose left edge is 0 moves 4dp left and any other child moves 12dp left. Left
 * and right edges move by the same amount, so the child's width is kept, and the parent class then
 * performs the actual layout with the adjusted bounds.
 */
package com.brimevex.mall.business.common.view.recycleView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brimevex.mall.utils.DisplayUtils;

public class StaggeredLayoutManagerWrapper extends MTStaggeredGridLayoutManger {

    private int threeDpInPx = DisplayUtils.dpToPxRounded(3.0F);
    private int twoDpInPx = DisplayUtils.dpToPxRounded(2.0F);
    private int fourDpInPx = DisplayUtils.dpToPxRounded(4.0F);
    private int twelveDpInPx = DisplayUtils.dpToPxRounded(12.0F);


    public StaggeredLayoutManagerWrapper(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Full-span children, horizontal grids and right-to-left layouts are passed through
        // unchanged, so only span-confined cells in a vertical LTR grid get shifted.
        if (!((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan() && getOrientation() == VERTICAL
                && getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_LTR) {
            // A child starting at x = 0 sits in the first column and moves 4dp left, so left = 0
            // becomes -4dp. In a two-span grid, a child starting at x = 500 becomes 500px minus
            // 12dp.
            if (left == 0) {
                left = left - fourDpInPx;
                right = right - fourDpInPx;
            } else {
                left = left - twelveDpInPx;
                right = right - twelveDpInPx;
            }
        }
        // The adjusted, not the original, bounds go to the parent class, which applies the child's
        // margins and decorations on top of them.
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);

    }
}
