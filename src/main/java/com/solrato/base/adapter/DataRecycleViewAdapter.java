package com.solrato.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.report.ResImp;
import com.solrato.base.listener.AdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of models. setData keeps the given list itself (a null list
 * counts as empty) and shows it. An {@link AdapterListener} hears rows of a
 * {@link BaseRecycleAdapter} attach and detach. A wrapper can drive it as a
 * {@link BaseAdapterInjector}.
 */
public abstract class DataRecycleViewAdapter<VH extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<VH>
        implements BaseAdapterInjector {

    protected List<M> mDataList = new ArrayList<>();
    private AdapterListener adapterListener;
    protected AdapterBinder adapterBinder;

    public void setData(List<M> data) {
        mDataList = data == null ? new ArrayList<M>() : data;
        notifyDataSetChanged();
    }

    public List<M> getData() {
        return mDataList;
    }

    /** The model at position, or null when position is outside the list. */
    public M getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public Object getItemByPos(int position) {
        return getItem(position);
    }

    /** An exposure of a row's resource; subclasses that belong to a page report it there. */
    @Override
    public void report(ResImp resImp) {
    }

    /** Keeps the wrapper that drives this adapter. */
    @Override
    public void inject(AdapterBinder binder) {
        this.adapterBinder = binder;
    }

    public void setCustorAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (adapterListener != null && holder instanceof BaseRecycleAdapter.BaseViewHolder) {
            adapterListener.onViewAttachedToWindow((BaseRecycleAdapter.BaseViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (adapterListener != null && holder instanceof BaseRecycleAdapter.BaseViewHolder) {
            adapterListener.onViewDetachedFromWindow((BaseRecycleAdapter.BaseViewHolder) holder);
        }
    }
}
