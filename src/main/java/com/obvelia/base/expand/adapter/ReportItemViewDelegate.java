package com.obvelia.base.expand.adapter;

import com.report.PageReporter;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

/**
 * Row delegate that reports the exposures of its rows to the page set with setPage; without a
 * page nothing is reported.
 */
public abstract class ReportItemViewDelegate<T> implements ItemViewDelegate<T> {

    private PageReporter page;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public PageReporter getPage() {
        return page;
    }

    public void reportResImp(ResImp resImp) {
        if (page != null) {
            page.reportResImp(resImp);
        }
    }
}
