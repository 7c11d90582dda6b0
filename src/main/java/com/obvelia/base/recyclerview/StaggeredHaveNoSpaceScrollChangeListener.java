package com.obvelia.base.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid scrolled back to its top can leave a column gap where items changed height;
 * when scrolling stops near the top, the span assignments are redone so the columns close up.
 */
public class StaggeredHaveNoSpaceScrollChangeListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
        int[] first = staggered.findFirstVisibleItemPositions(null);
        for (int position : first) {
            if (position >= 0 && position <= staggered.getSpanCount()) {
                staggered.invalidateSpanAssignments();
                return;
            }
        }
    }
}
