package com.solrato.base.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter that a wrapper can drive (see {@link BaseAdapterInjector}); the wrapper
 * it is injected into is kept in {@link #adapterBinder}.
 */
public abstract class MTBaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements BaseAdapterInjector {

    protected AdapterBinder adapterBinder;

    @Override
    public void inject(AdapterBinder binder) {
        this.adapterBinder = binder;
    }
}
