/*
 * Builds a 100 by 500 RecyclerView with 200 items, each 100 px tall, and attaches a
 * RecyclerBackTopHelper with a plain View as its button. The tests scroll with scrollBy and check
 * the button's visibility on either side of 800 px. They also expect a click to return the list to
 * item 0 and tell the listener. The layout helper measures and lays out the list at an exact size,
 * so scroll offsets map to fixed item positions.
 */
package com.obvelia.base.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerBackTopHelperTest {

    @Test
    public void buttonShowsAfter800pxAndTapGoesBackToTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        final LinearLayoutManager layout = new LinearLayoutManager(app);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 200 items at 100 px make 20 000 px of content, so the scrolls here never reach
                // the end.
                return 200;
            }
        });
        View button = new View(app);
        // A one-element array lets the anonymous listener increment a count that the test can
        // read.
        final int[] told = new int[1];
        RecyclerBackTopHelper helper = RecyclerBackTopHelper.create(button, list);
        helper.setBackToTopListener(new RecyclerBackTopHelper.OnBackToTopListener() {
            @Override
            public void onBackToTop() {
                told[0]++;
            }
        });
        // The list must be measured and laid out before it can scroll or place items.
        layout(list);
        assertEquals(View.GONE, button.getVisibility());

        // 700 px is below the 800 px mark, so the button stays gone.
        list.scrollBy(0, 700);
        assertEquals(View.GONE, button.getVisibility());
        // The total is now 3500 px, past 800, so the button shows.
        list.scrollBy(0, 2800);
        assertEquals(View.VISIBLE, button.getVisibility());
        // 3500 px divided by 100 px items puts item 35 at the top.
        assertEquals(35, layout.findFirstVisibleItemPosition());

        button.performClick();
        // Lays out again so the jump asked for by the click takes effect.
        layout(list);
        // The listener was told exactly once.
        assertEquals(1, told[0]);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void buttonHidesOnceTheTapHasJumpedBackToTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        final LinearLayoutManager layout = new LinearLayoutManager(app);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 200;
            }
        });
        View button = new View(app);
        RecyclerBackTopHelper.create(button, list);
        layout(list);
        // 3500 px in one call, well past the 800 px mark.
        list.scrollBy(0, 3500);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        layout(list);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // After the jump to item 0 the button is hidden again.
        assertEquals(View.GONE, button.getVisibility());
        // scrolling down again counts from the top: 700 px is still below the 800 px mark
        list.scrollBy(0, 700);
        assertEquals(View.GONE, button.getVisibility());
    }

    private static void layout(RecyclerView list) {
        // Exactly 100 px wide and 500 px tall, so five 100 px items fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
    }
}
