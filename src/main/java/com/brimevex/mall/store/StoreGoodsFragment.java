/*
 * Base of the shop page's goods tabs. It builds a two-column RecyclerView inside a
 * ScrollDispatcherLayout, and scroll deltas are offered to the consumer delegate that the page
 * sets. Subclasses fill items and the adapter, and they override onReachEnd to load further pages.
 * The delegate can be set and removed at any time as tabs switch; while it is null, or not the
 * store ui delegate type, the consume callbacks pass nothing on.
 */
package com.brimevex.mall.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.adapter.TwoColumnAdapter;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.frgt.BaseFrgt;
import com.brimevex.mall.frgt.switcher.ConsumerDelegate;
import com.brimevex.mall.frgt.switcher.ConsumerDelegateAware;
import com.solrato.libs.ScrollDispatcherLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the shop page's goods tabs: a two-column goods grid whose scrolling first collapses
 * the shop header through the consumer delegate the page hands to the selected tab.
 */
abstract class StoreGoodsFragment extends BaseFrgt implements ConsumerDelegateAware {

    protected static final String ARG_MALL_ID = "mall_id";

    /**
     * The span lookup and hasCache both read items, so subclasses must keep it in step with what
     * the adapter shows, or rows get the wrong width.
     */
    protected final List<Object> items = new ArrayList<>();
    protected TwoColumnAdapter adapter;
    protected RecyclerView recyclerView;
    private ConsumerDelegate consumerDelegate;

    protected long getMallId() {
        // Without arguments the mall id is 0.
        return getArguments() == null ? 0 : getArguments().getLong(ARG_MALL_ID);
    }

    public void setConsumerDelegate(ConsumerDelegate delegate) {
        this.consumerDelegate = delegate;
    }

    public void removeConsumerDelegate() {
        this.consumerDelegate = null;
    }

    @Override
    protected View createSuccessView() {
        ScrollDispatcherLayout dispatcher = new ScrollDispatcherLayout(getActivity(), null);
        recyclerView = new RecyclerView(getActivity());
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Goods take one column; any other row (the end-of-list footer) the whole width.
                if (position < items.size() && items.get(position) instanceof BaseGoodsEntity) {
                    return 1;
                }
                // Positions at or past items.size() fall through to here and span both columns,
                // e.g. position 10 when there are 10 items.
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TwoColumnAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom is reached. It can fire on several scroll events in a row, so
                // an onReachEnd override has to guard against starting duplicate loads.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
        dispatcher.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dispatcher.setScrollTarget(recyclerView);
        dispatcher.setConsumeListener(new ScrollDispatcherLayout.ConsumeListener() {
            @Override
            public void consume(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
                // The field is typed as the switcher ConsumerDelegate, but only the store ui
                // subtype has consume and onStopScroll. Any other delegate, or none, leaves the
                // consumed array untouched.
                if (consumerDelegate instanceof com.brimevex.mall.store.ui.ConsumerDelegate) {
                    ((com.brimevex.mall.store.ui.ConsumerDelegate) consumerDelegate).consume(target, dx, dy, consumed, type);
                }
            }

            @Override
            public void onStopScroll(@NonNull View target, int type) {
                // Same type check as in consume, so a stop is only passed on to a delegate that
                // could also consume.
                if (consumerDelegate instanceof com.brimevex.mall.store.ui.ConsumerDelegate) {
                    ((com.brimevex.mall.store.ui.ConsumerDelegate) consumerDelegate).onStopScroll(target, type);
                }
            }
        });
        return dispatcher;
    }

    /** The list was scrolled to its end; a paged tab loads its next page. */
    protected void onReachEnd() {
    }

    @Override
    protected boolean hasCache() {
        // An empty items list reports no cache until a subclass adds entries.
        return !items.isEmpty();
    }
}
