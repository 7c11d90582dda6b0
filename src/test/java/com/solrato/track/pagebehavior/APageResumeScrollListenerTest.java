/*
 * Tests APageResumeScrollListener, a RecyclerView scroll listener that records each scroll of a
 * page as a pair: action s where the scroll starts and action e where it stops, each with the
 * list's offset. A scroll opens on the first DRAGGING or SETTLING state after idle and closes on
 * IDLE. Further non-idle states in between record nothing. Each test subclasses the listener to
 * collect what recordScroll is given. OffsetStaggeredLayoutManager is used so the list can report
 * its offset.
 */
package com.solrato.track.pagebehavior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brimevex.mall.app.MainApp;
import com.solrato.base.config.AppContextStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page's scrolls recorded as start and end offsets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class APageResumeScrollListenerTest {

    @Test
    public void eachScrollIsRecordedOnceFromWhereItStartedToWhereItStopped() {
        AppContextStore.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new OffsetStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Thirty 100 px rows in a 400 px list leave room to scroll.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        // Drain the main looper so the list is measured and laid out before any scroll.
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> records = new ArrayList<>();
        APageResumeScrollListener listener = new APageResumeScrollListener("/goods?id=1") {
            @Override
            void recordScroll(String name, String action, String param) {
                records.add(name + " " + action + " " + param);
            }
        };

        // DRAGGING opens the scroll at offset 0; the SETTLING that follows while it is open adds
        // no record.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING);
        // scrollBy moves the content without firing state changes, so the test calls
        // onScrollStateChanged itself around each move.
        list.scrollBy(0, 250);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING);
        // IDLE closes the scroll at 250.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // a drag that ends without a fling is recorded too
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 100);
        // The second scroll starts at 250 and stops 100 px further on, at 350.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);

        assertEquals("[/goods?id=1 s 0:0, /goods?id=1 e 0:250, /goods?id=1 s 0:250, /goods?id=1 e 0:350]",
                records.toString());
    }

    @Test
    public void aFlingThatStopsWithOneRowFillingTheListRecordsWhereItStopped() {
        AppContextStore.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new OffsetStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // rows taller than the list: at 600 only the second row shows
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 500));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // The list is 400 px tall and each row 500 px, so no row is ever wholly in view.
        root.addView(list, new FrameLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> records = new ArrayList<>();
        APageResumeScrollListener listener = new APageResumeScrollListener("/goods?id=1") {
            @Override
            void recordScroll(String name, String action, String param) {
                records.add(name + " " + action + " " + param);
            }
        };

        // A fling that begins with SETTLING alone still opens the scroll at 0.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING);
        list.scrollBy(0, 600);
        // After 600 px the first row is off screen and the second fills the list, and the end is
        // still recorded at 600.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);

        assertEquals("[/goods?id=1 s 0:0, /goods?id=1 e 0:600]", records.toString());
    }
}
