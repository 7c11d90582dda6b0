package com.brimevex.mall.business.common.view.recycleView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid manager for the goods feeds. A feed that changes while a layout pass runs can
 * make the support library throw an inconsistency IndexOutOfBoundsException; that pass is dropped
 * instead of crashing, and the next pass lays the list out again.
 */
public class MTStaggeredGridLayoutManger extends StaggeredGridLayoutManager {

    public MTStaggeredGridLayoutManger(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
