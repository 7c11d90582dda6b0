/*
 * Base class for binders that fill a view of type V from an item of type M and pass resource
 * impressions to an optional page reporter. The three-argument bind and bindBaseView both end in
 * the abstract two-argument bind, so a subclass only has to implement that one. Reporting does
 * nothing until setPage supplies a reporter.
 */
package com.solrato.base.binder;

import android.view.View;

import com.report.PageReporter;
import com.report.ResImp;

public abstract class BaseBinder<V extends View, M extends BaseItem> {
    protected boolean isScrolling = true;
    protected PageReporter page;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public PageReporter getPage() {
        return this.page;
    }

    public void preBind(V v) {
    }

    public void bind(V v, M m, int i) {
        bind(v, m);
    }

    public void bindBaseView(ViewProvider viewProvider, M m, int i) {
        // The cast is unchecked, so the provider's view must really be a V or the call fails with
        // ClassCastException.
        bind((V) viewProvider.getView(), m, i);
    }

    public abstract void bind(V v, M m);

    public void unbind() {
    }

    public void setScrolling(boolean z) {
        this.isScrolling = z;
    }

    public BaseBinder addCusView(View view) {
        return this;
    }

    public void reportResImp(ResImp resImp) {
        PageReporter pageReporter = this.page;
        if (pageReporter != null) {
            pageReporter.reportResImp(resImp);
        }
    }

    /**
     * The impression of the resource resId at the position posId.
     */
    public void reportResImp(String posId, String resId) {
        reportResImp(new ResImp(posId, resId, null));
    }

    public void interceptReportResImp(ResImp resImp) {
        PageReporter pageReporter = this.page;
        if (pageReporter != null) {
            pageReporter.interceptReportResImp(resImp);
        }
    }
}
