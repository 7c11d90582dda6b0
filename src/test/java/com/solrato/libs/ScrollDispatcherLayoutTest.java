/*
 * Checks ScrollDispatcherLayout placed around a feed RecyclerView whose last row holds another
 * RecyclerView. rows builds an adapter of fixed-height rows and can use a given view as the last
 * row, and list wraps an adapter in a vertical RecyclerView. One test scrolls the feed to its end
 * and sends nested pre-scrolls, checking that the nested list moves and the distance is reported
 * as consumed. The other checks that scroll listeners run in turn, each seeing what the earlier
 * ones left.
 */
package com.solrato.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home feed hands the scroll on to the list nested in its last row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollDispatcherLayoutTest {

    /** Rows of fixed height; a row given as a view is used as is. */
    static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count, final int height, final View last) {
        // View type 1 marks the given last row so it is not replaced by a plain view.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return last != null && position == count - 1 ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The given view keeps its own layout params. Only plain rows get full width (-1
                // is MATCH_PARENT) and the fixed height.
                View row = viewType == 1 ? last : new View(parent.getContext());
                if (viewType == 0) row.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    @Test
    public void atTheEndOfTheFeedADragInTheNestedListScrollsThatList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The nested list has 20 rows of 100 pixels, 2000 in all, shown in 400 pixels, so it can
        // scroll 1600.
        RecyclerView inner = list(activity, rows(20, 100, null));
        FrameLayout lastRow = new FrameLayout(activity);
        lastRow.setLayoutParams(new RecyclerView.LayoutParams(-1, 400));
        lastRow.addView(inner, new FrameLayout.LayoutParams(-1, 400));
        // The feed has two 200 pixel rows and the 400 pixel nested row, 800 in all, inside a 400
        // pixel layout.
        RecyclerView feed = list(activity, rows(3, 200, lastRow));
        ScrollDispatcherLayout layout = new ScrollDispatcherLayout(activity, null);
        layout.addView(feed, new FrameLayout.LayoutParams(-1, 400));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // 2000 is more than the feed's 400 pixel range, so the feed stops at its end, as
        // canScrollVertically(1) confirms.
        feed.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feed.canScrollVertically(1));
        // Both lists are handed to the layout only after the feed has reached its end.
        layout.setChildRecycler(feed);
        layout.setParentRecycler(inner);

        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The layout accepts a vertical touch scroll started by the feed.
        assertTrue(layout.onStartNestedScroll(feed, feed, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        int[] consumed = new int[2];
        // With the feed at its end, the whole 50 pixel drag is consumed and moves the nested list
        // to offset 50.
        layout.onNestedPreScroll(feed, 0, 50, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(50, consumed[1]);
        assertEquals(50, inner.computeVerticalScrollOffset());

        // dragging back up returns the nested list first
        layout.onNestedPreScroll(feed, 0, -30, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(-30, consumed[1]);
        // 50 minus 30 leaves the nested list at offset 20.
        assertEquals(20, inner.computeVerticalScrollOffset());
    }

    @Test
    public void scrollListenersTakeTheirShareInTurn() {
        ScrollDispatcherLayout layout = new ScrollDispatcherLayout(Robolectric.buildActivity(Activity.class).get(), null);
        final int[] seen = new int[1];
        // The first listener consumes 10 of the 30 pixels.
        layout.addScrollListener((target, dx, dy, consumed, type) -> consumed[1] = 10);
        layout.addScrollListener((target, dx, dy, consumed, type) -> {
            seen[0] = dy;
            consumed[1] = 5;
        });
        int[] consumed = new int[2];
        layout.onNestedPreScroll(layout, 0, 30, consumed, ViewCompat.TYPE_TOUCH);
        // The second listener sees dy 20, which is 30 minus the 10 already consumed, and sets 5,
        // so 15 is consumed in all.
        assertEquals(20, seen[0]);
        assertEquals(15, consumed[1]);
    }
}
