/*
 * Fires a load-more callback when a user drag on a bound RecyclerView settles with the list unable
 * to scroll any further. bindRecyclerView attaches one shared scroll listener, which records that
 * a drag began and, on the next idle state, checks the end in the layout's scroll direction.
 * notifyLoadMore then asks only if loading is enabled and a listener is set.
 */
package com.obvelia.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Watches a horizontal (or vertical) list and asks for more when the user drags it past its end.
 */
public class LoadMoreWrapperView extends FrameLayout {

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true;
    private RecyclerView recyclerView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragging = true;
                return;
            }
            // Only DRAGGING and IDLE are handled, so a recorded drag survives the settling phase:
            // a fling that comes to rest at the end still counts. An idle reached without a drag,
            // such as after a programmatic smooth scroll, never asks for more. Clearing the flag
            // first means one drag gives at most one request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging && atEnd(rv)) {
                    notifyLoadMore();
                }
            }
        }
    };

    public LoadMoreWrapperView(Context context) {
        this(context, null);
    }

    public LoadMoreWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the listener from the previous list before adding it, so no list is watched twice;
     * passing null only unbinds.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /**
     * Direction 1 means towards the end. A horizontally scrolling layout is checked sideways;
     * anything else, including no layout manager, is checked vertically.
     */
    private static boolean atEnd(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm != null && lm.canScrollHorizontally()) {
            return !rv.canScrollHorizontally(1);
        }
        return !rv.canScrollVertically(1);
    }

    private void notifyLoadMore() {
        if (loadMoreEnable && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
