/*
 * Wraps a RecyclerView adapter. When an empty view or empty layout is set and the wrapped adapter
 * has no more items than the threshold, it shows a single full-width row with that view in place
 * of the items. Every callback asks isEmpty again and either answers for the empty row or forwards
 * to the wrapped adapter. Setting the view or layout notifies nothing, so the owner must refresh
 * the adapter.
 */
package com.solrato.base.expand;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class EmptyWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter adapter;

    private View emptyView;
    private int emptyLayoutId;
    private int threshold = 0;

    public EmptyWrapper(RecyclerView.Adapter adapter, int threshold) {
        this.adapter = adapter;
        this.threshold = threshold;
    }

    private boolean isEmpty() {
        if (emptyView != null || emptyLayoutId != 0) {
            // With threshold 0 only an adapter with no items counts as empty; with threshold 2 an
            // adapter holding two items still shows the empty row.
            if (adapter.getItemCount() <= threshold) return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decided from isEmpty rather than viewType, so while empty every holder created is the
        // empty one.
        if (isEmpty()) {
            return emptyView != null ?
                    com.zhy.adapter.recyclerview.base.ViewHolder.createViewHolder(parent.getContext(), emptyView)
                    : com.zhy.adapter.recyclerview.base.ViewHolder.createViewHolder(parent.getContext(), parent, emptyLayoutId);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        com.zhy.adapter.recyclerview.utils.WrapperUtils.onAttachedToRecyclerView(adapter, recyclerView, new com.zhy.adapter.recyclerview.utils.WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isEmpty()) {
                    // The empty row takes every grid column; otherwise the wrapped adapter's span
                    // lookup applies, or 1 without one.
                    return layoutManager.getSpanCount();
                } else {
                    if (oldLookup != null) {
                        return oldLookup.getSpanSize(position);
                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
        if (isEmpty()) {
            com.zhy.adapter.recyclerview.utils.WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return 2147483646;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind.
        if (isEmpty()) return;
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : adapter.getItemCount();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyViewId(int layoutId) { setEmptyLayoutId(layoutId); }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }
}
