/*
 * Base class for controllers that fill a RecyclerView.ViewHolder from an item and report
 * impressions to an optional PageReporter. The bind overloads chain together: bindBaseView calls
 * the three-argument bind, which by default ignores the position and calls the abstract
 * two-argument bind. Subclasses can override any step of that chain.
 */
package com.brimevex.mall.business.goods.controller;

import android.support.v7.widget.RecyclerView;

import com.solrato.base.binder.BaseItem;
import com.report.PageReporter;
import com.report.ResImp;

public abstract class BaseHolderViewController<V extends RecyclerView.ViewHolder, M extends BaseItem> {
    /**
     * May be null; both report helpers then do nothing.
     */
    protected PageReporter page;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public PageReporter getPage() {
        return page;
    }

    public void preBind(V holder) {
    }

    public abstract void bind(V holder, M item);

    public void unbind() {}

    public void bind(V holder, M item, final int position) {
        bind(holder, item);
    }

    public void bindBaseView(V holder, M item, final int position) {
        bind(holder, item, position);
    }

    public void reportResImp(ResImp resImp) {
        if (null != page) {
            page.reportResImp(resImp);
        }
    }

    /**
     * Same null guard as reportResImp, but the call goes to the page's intercept variant.
     */
    public void interceptReportResImp(ResImp resImp) {
        if (null != page) {
            page.interceptReportResImp(resImp);
        }
    }
}
