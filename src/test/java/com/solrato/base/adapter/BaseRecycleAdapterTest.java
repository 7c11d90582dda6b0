/*
 * Uses a minimal BaseRecycleAdapter subclass over empty Goods items to check how header and footer
 * changes reach RecyclerView observers. The footer sits after the data rows. Removing it reports
 * one removal at the position just past the last row, and a second removal reports nothing.
 * Replacing the header keeps the item count the same, and its insert and remove notifications
 * cancel out.
 */
package com.solrato.base.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.binder.ViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A list of rows with a footer view after them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecycleAdapterTest {

    static class Goods implements BaseItem {
    }

    static class GoodsAdapter extends BaseRecycleAdapter<Goods> {
        @Override
        protected BaseBinder newController(int viewType) {
            return null;
        }

        @Override
        protected ViewProvider newView(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            return () -> view;
        }
    }

    @Test
    public void removingTheFooterAnnouncesTheRowItHeld() {
        GoodsAdapter adapter = new GoodsAdapter();
        adapter.setData(new ArrayList<>(Arrays.asList(new Goods(), new Goods(), new Goods())));
        adapter.setFooterView(new View(RuntimeEnvironment.getApplication()));
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });

        adapter.removeFooterView();
        adapter.removeFooterView();
        // Three rows occupy 0 to 2, so the footer's removal is announced at 3; the repeated call
        // sends nothing.
        assertEquals(Collections.singletonList(3), removed);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void anotherHeaderReplacesTheOneShown() {
        GoodsAdapter adapter = new GoodsAdapter();
        adapter.setData(new ArrayList<>(Arrays.asList(new Goods(), new Goods())));
        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        // Starts the tally at two rows plus the header, then adjusts it by every insert and remove
        // the observer sees.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });

        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        assertEquals(3, adapter.getItemCount());
        // Count and tally both stay at 3, so the replacement was announced with as many insertions
        // as removals.
        assertEquals(3, rows[0]);
    }
}
