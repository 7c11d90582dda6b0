package com.solrato.base.adapter;

import com.report.ResImp;

/**
 * An adapter that a wrapper can drive: it hands out the item at a position, takes exposure
 * reports, and is given the wrapper as its {@link AdapterBinder}.
 */
public interface BaseAdapterInjector {

    Object getItemByPos(int position);

    void report(ResImp resImp);

    void inject(AdapterBinder binder);
}
