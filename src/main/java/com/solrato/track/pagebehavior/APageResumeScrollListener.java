/*
 * Turns RecyclerView scroll-state changes into paired start and end records with the current x:y
 * offsets and passes them to the abstract recordScroll. When the list uses
 * OffsetStaggeredLayoutManager, y comes from that manager's estimate. The AbsListView callbacks
 * are empty, so a ListView yields nothing.
 */
package com.solrato.track.pagebehavior;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.brimevex.mall.utils.AppLogger;

public abstract class APageResumeScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    /**
     * True between a recorded start and its matching end.
     */
    private boolean scrolling = false;
    private String pageName;

    /**
     * Package-private, so only classes in this package, such as the tracker's anonymous subclass,
     * can create one.
     */
    APageResumeScrollListener(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Offsets are read on every state change, so both start and end records carry the position
        // at that moment.
        int x = recyclerView.computeHorizontalScrollOffset();
        int y;
        RecyclerView.LayoutManager manager =  recyclerView.getLayoutManager();
        // Uses the manager's cumulative estimate, for example 1050 when the list is scrolled past
        // items summing to 900 plus 150 into the next.
        if(manager instanceof OffsetStaggeredLayoutManager){
            y = ((OffsetStaggeredLayoutManager) manager).getScrollOffset();
        }else{
            y = recyclerView.computeVerticalScrollOffset();
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            AppLogger.debug("==> onScrollChanged end:[" + newState + "]," + "x:[" + x + "]," + "y:[" + y + "]");
            // The flag pairs entries. A start is logged on entering DRAGGING or SETTLING, and an
            // end only on IDLE after a start.
            if (scrolling) {
                // An end record looks like action "e" with param "0:1050".
                recordScroll(pageName, "e", x + ":" + y);
                scrolling = false;
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (anchorView == null) {
                anchorView = new View(recyclerView.getContext());
            }
            AppLogger.debug("==> onScrollChanged start:[" + newState + "]," + "x:[" + x + "]," + "y:[" + y + "]");
            if (!scrolling) {
                // Entering SETTLING straight after DRAGGING adds no second start, because the flag
                // is already set.
                recordScroll(pageName, "s", x + ":" + y);
                scrolling = true;
            }
        }
    }

    private View anchorView;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Receives action "s" or "e" and the offset pair formatted as "x:y".
     */
    abstract void recordScroll(String name, String action, String param);

    /**
     * No-op, so attaching this listener to an AbsListView produces no records.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
