package com.obvelia.base.expand.adapter;

import com.report.PageReporter;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

/**
 * One row kind of a multi-type list: its layout, which items it takes and how it binds them. The
 * page set with setPage is the one its rows' clicks and exposures are reported to.
 */
public abstract class ItemDelegate<T> implements ItemViewDelegate<T> {

    protected PageReporter page;

    /**
     * Returns this delegate, so it can be set while being added to an adapter.
     */
    public ItemDelegate<T> setPage(PageReporter page) {
        this.page = page;
        return this;
    }

    /**
     * Reports a row's exposure to the page; without a page nothing is reported.
     */
    public void reportResImp(ResImp resImp) {
        if (page != null) {
            page.reportResImp(resImp);
        }
    }
}
