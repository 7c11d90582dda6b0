/*
 * Wraps another RecyclerView adapter and forwards each overridden adapter callback to it
 * unchanged: view-holder creation, binding with or without payloads, item count, view types, ids,
 * recycle and attach/detach callbacks, and observer registration. Positions go through as
 * received, so the wrapper's positions match the wrapped adapter's one to one. Subclasses can
 * override single callbacks to add behaviour while everything else still comes from the wrapped
 * adapter.
 */
package com.solrato.base.expand;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.report.PageReporter;

import java.util.List;

public class BaseWrapperAdapter extends RecyclerView.Adapter {
    /**
     * 封装的被代理的Adapter
     */
    private RecyclerView.Adapter wrappedAdapter;

    private PageReporter reporter;

    /**
     * Both arguments are stored as given, and every forwarding method dereferences the adapter, so
     * it must not be null.
     */
    public BaseWrapperAdapter(PageReporter reporter, RecyclerView.Adapter adapter) {
        this.reporter = reporter;
        wrappedAdapter = adapter;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        wrappedAdapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Positions are passed on without any offset, so this wrapper cannot insert extra rows unless
     * a subclass also changes the item count and these lookups.
     */
    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    /**
     * The flag is set on both adapters because RecyclerView reads hasStableIds() from this
     * wrapper, while the ids themselves come from the wrapped adapter's getItemId.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    /**
     * Observers are registered only on the wrapped adapter and not on the wrapper's own
     * observable, so change notifications must be raised on the wrapped adapter to reach the
     * RecyclerView.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
