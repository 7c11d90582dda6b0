/*
 * Wraps another RecyclerView adapter for the favourites list and forwards each overridden adapter
 * call to it unchanged, so view creation, binding, counts, ids and recycling all come from the
 * wrapped adapter. On top of that it implements BaseAdapterInjector: item lookup by position reads
 * the data of a MultiItemTypeAdapter nested inside a BaseWrapperAdapter, and impression reports go
 * to the PageReporter given at construction.
 */
package com.solrato.base.icard;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solrato.base.adapter.AdapterBinder;
import com.solrato.base.adapter.BaseAdapterInjector;
import com.solrato.base.expand.BaseWrapperAdapter;
import com.report.PageReporter;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 收藏列表适配器Wrap
 */

public class FavWrappableAdapter extends RecyclerView.Adapter implements BaseAdapterInjector {
    /**
     * Adapter that does all the real work; every forwarded call dereferences it, so it must not be
     * null.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * May be null, in which case report drops the info.
     */
    private PageReporter reporter;

    public FavWrappableAdapter(PageReporter reporter, RecyclerView.Adapter adapter) {
        this.reporter = reporter;
        this.wrappedAdapter = adapter;
    }

    @Override
    public Object getItemByPos(int position) {
        // An item is returned only when the wrapped adapter is a BaseWrapperAdapter whose inner
        // adapter is a MultiItemTypeAdapter. The position indexes that inner data list directly,
        // so a position outside it throws from List.get. Any other adapter shape returns null.
        if (wrappedAdapter instanceof BaseWrapperAdapter && ((BaseWrapperAdapter) wrappedAdapter).getWrappedAdapter() instanceof MultiItemTypeAdapter) {
            return ((MultiItemTypeAdapter) ((BaseWrapperAdapter) wrappedAdapter).getWrappedAdapter()).getDatas().get(position);
        }
        return null;
    }

    @Override
    public void inject(AdapterBinder binder) {

    }

    @Override
    public void report(ResImp info) {
        if (reporter != null) {
            reporter.reportResImp(info);
        }
    }

    @NonNull
    @Override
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

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The flag is set both here, where RecyclerView reads it, and on the wrapped adapter,
        // whose getItemId supplies the ids.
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

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Observers go straight onto the wrapped adapter, so its notify calls reach the
        // RecyclerView directly. Change notifications therefore have to be raised on the wrapped
        // adapter.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attach and detach are forwarded so the wrapped adapter sees the RecyclerView it is shown
        // in.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

}
