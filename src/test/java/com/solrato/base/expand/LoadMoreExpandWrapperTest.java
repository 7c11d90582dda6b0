/*
 * Wraps a plain 20-row adapter in LoadMoreExpandWrapper with a LoadMoreFooterView and counts
 * load-more requests. Binding the footer row asks the listener for the next page once. So does
 * binding a row within the preload count of the end. It asks again only after
 * setLoadMoreEnabled(true). With load more off, the footer still shows its no-more text unless
 * setAlwaysShow(false) is called. A list shorter than the minimum item count gets no footer.
 * EmptyWrapper on top adds a row when the list is empty.
 */
package com.solrato.base.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A paged list with a load-more footer and an empty row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreExpandWrapperTest {

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mutable, so a test can stand for a page arriving or the list emptying without building a
         * new adapter.
         */
        int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private Items items;
    private LoadMoreExpandWrapper wrapper;
    private LoadMoreFooterView footer;
    private RecyclerView.ViewHolder holder;
    private int requests;

    @Before
    public void setUp() {
        items = new Items(20);
        wrapper = new LoadMoreExpandWrapper(items);
        footer = new LoadMoreFooterView(RuntimeEnvironment.getApplication());
        wrapper.setLoadMoreView(footer);
        wrapper.setOnLoadMoreListener(() -> requests++);
        // One plain holder, created with the footer as parent only for its context, is reused for
        // every bind position.
        holder = items.onCreateViewHolder(footer, 0);
    }

    private String footerText() {
        // The footer's message is its second child, a TextView.
        return ((TextView) footer.getChildAt(1)).getText().toString();
    }

    @Test
    public void bindingTheFooterRequestsTheNextPageOnceUntilItArrives() {
        assertEquals(21, wrapper.getItemCount());
        assertEquals(2147483645, wrapper.getItemViewType(20));

        wrapper.onBindViewHolder(holder, 19);
        assertEquals(0, requests);
        wrapper.onBindViewHolder(holder, 20);
        // A second bind of the footer while the request is pending asks for nothing.
        wrapper.onBindViewHolder(holder, 20);
        assertEquals(1, requests);

        // the page arrived and there is more
        items.count = 40;
        wrapper.setLoadMoreEnabled(true);
        wrapper.onBindViewHolder(holder, 40);
        assertEquals(2, requests);

        // the last page: the footer stays, saying there is no more, and asks for nothing
        wrapper.setLoadMoreEnabled(false);
        assertEquals(41, wrapper.getItemCount());
        assertEquals(footer.noMoreText, footerText());
        footer.performClick();
        wrapper.onBindViewHolder(holder, 40);
        assertEquals(2, requests);
        wrapper.setAlwaysShow(false);
        assertEquals(40, wrapper.getItemCount());
    }

    @Test
    public void aPreloadCountStartsTheRequestBeforeTheEnd() {
        wrapper.setPreloadItemCount(5);
        // With a preload of 5, 20 - 5 = 15 is the first position that triggers a request; 14 does
        // not.
        wrapper.onBindViewHolder(holder, 14);
        assertEquals(0, requests);
        wrapper.onBindViewHolder(holder, 15);
        assertEquals(1, requests);
    }

    @Test
    public void aListBelowTheMinimumHasNoFooterAndAnEmptyListShowsTheEmptyRow() {
        wrapper.setMinItemCount(21);
        // 20 rows is below the minimum of 21, so no footer row is added and binding the last row
        // asks for nothing.
        assertEquals(20, wrapper.getItemCount());
        wrapper.onBindViewHolder(holder, 19);
        assertEquals(0, requests);

        items.count = 0;
        wrapper.setMinItemCount(1);
        EmptyWrapper empty = new EmptyWrapper(wrapper, 0);
        empty.setEmptyView(new View(RuntimeEnvironment.getApplication()));
        assertEquals(1, empty.getItemCount());
        assertEquals(2147483646, empty.getItemViewType(0));

        items.count = 3;
        // Three rows meet the minimum of 1, so the footer is back at position 3 and the empty row
        // is gone.
        assertEquals(4, empty.getItemCount());
        assertTrue(empty.getItemViewType(3) == 2147483645);
    }
}
