package com.brimevex.mall.frgt.switcher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brimevex.mall.store.constants.StoreConstants;
import com.brimevex.mall.store.constants.TopAdapter;
import com.brimevex.mall.view.LoadingPager;
import com.report.PageReporter;
import com.report.ReportParams;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The top part of a home page (its "dispatcher"): the bar over the page's ViewPager with the
 * search box and the channel tabs. The host page creates its view ({@link #createView}), binds
 * its pager ({@link #bindViewPager}), asks it to load ({@link #sync}) and tells it when the page
 * hides or shows; the dispatcher hands the channels it loaded (from the network or its cache) and
 * its loading state to the host's {@link DispatcherCallback}, and reports what it shows for the
 * host's page.
 *
 * @param <T> the channel entries
 */
public abstract class ADispatcherImpl<T> {

    /**
     * What the host page gets from its dispatcher.
     */
    public interface DispatcherCallback<T> {
        /**
         * The channels to show as pages; fromCache when they come from the saved copy.
         */
        void onNavData(List<T> data, boolean fromCache);

        /**
         * Loading the channels ended in this state (no data, error), with a message.
         */
        void onLoadingState(LoadingPager.STATE state, String message);
    }

    protected final Context context;
    private PageReporter reportPage;
    private DispatcherCallback<T> callback;
    private List<T> navData = Collections.emptyList();
    private boolean navFromCache;
    private boolean hidden;

    public ADispatcherImpl(Context context, PageReporter reportPage) {
        this.context = context;
        this.reportPage = reportPage;
    }

    /**
     * The bar's view, or null when it could not be built.
     */
    @EDispatcher
    public abstract View createView();

    /**
     * The pager whose pages the channel tabs select.
     */
    public abstract void bindViewPager(ViewPager viewPager);

    /**
     * Loads what the bar shows (channels, search words, bar settings).
     */
    protected abstract void syncRequest();

    /**
     * The host asks the dispatcher to load (when the page is first shown or refreshed).
     */
    public void sync() {
        syncRequest();
    }

    public void setDispatcherCallback(DispatcherCallback<T> callback) {
        this.callback = callback;
        if (callback != null && !navData.isEmpty()) {
            callback.onNavData(navData, navFromCache);
        }
    }

    /**
     * The host page hid (true) or showed (false) the bar.
     */
    public void onVisibilityChanged(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * The host is done with the bar; see {@link #onDestroy()}.
     */
    public void destroy() {
        onDestroy();
    }

    /**
     * Frees what the bar holds (timers, requests); nothing by default.
     */
    public void onDestroy() {
    }

    /**
     * The host's banner picture behind the bar; a dispatcher without a banner of its own leaves
     * it as it is.
     */
    public void setBannerImage(ImageView bannerIv) {
    }

    /**
     * The host bound an icon of its own into the bar; a dispatcher without icons leaves it.
     */
    @EDispatcher(ignored = true)
    public void onIconBound(ImageView icon) {
    }

    /**
     * What drives the items of the bar's top row, or null when it has none.
     */
    public TopAdapter createAdapter() {
        return null;
    }

    /**
     * Constants of the store page the bar belongs to, or null for the home page.
     */
    public StoreConstants getConstants() {
        return null;
    }

    /**
     * Whether the host may show the saved channels before the network answers.
     */
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * The kind of bar (0 plain, 1 the channel bar of the V2/V3 home); same as
     * {@link #getDispatcherType()} unless a dispatcher says otherwise.
     */
    public int getViewType() {
        return getDispatcherType();
    }

    public int getDispatcherType() {
        return 0;
    }

    public void setReportPage(PageReporter page) {
        this.reportPage = page;
    }

    /**
     * The page the bar reports for.
     */
    public PageReporter getReportPage() {
        return reportPage;
    }

    /**
     * The report page as the older report params (every report page is one), or null.
     */
    public ReportParams getReportParams() {
        return reportPage instanceof ReportParams ? (ReportParams) reportPage : null;
    }

    public void updateReportParams(ReportParams params) {
        this.reportPage = params;
    }

    /**
     * Reports a resource the bar shows (e.g. a search word) for the page; the place of the word in
     * its rotation does not go into the report.
     */
    protected void reportResImp(ResImp resImp, Integer position) {
        if (resImp != null && reportPage != null) {
            reportPage.reportResImp(resImp);
        }
    }

    /**
     * Same as {@link #reportResImp}.
     */
    protected void reportClick(ResImp resImp, Integer position) {
        reportResImp(resImp, position);
    }

    /**
     * Tells the host how loading the channels ended.
     */
    protected void setLoadingState(LoadingPager.STATE state, String message) {
        if (callback != null) {
            callback.onLoadingState(state, message);
        }
    }

    /**
     * Same as {@link #setLoadingState}.
     */
    protected void showState(LoadingPager.STATE state, String message) {
        setLoadingState(state, message);
    }

    /**
     * Hands the channels to show to the host.
     */
    protected void setNavData(List<T> data, boolean isCache) {
        navData = data == null ? Collections.<T>emptyList() : new ArrayList<>(data);
        navFromCache = isCache;
        if (callback != null) {
            callback.onNavData(navData, isCache);
        }
    }

    /**
     * Same as {@link #setNavData}.
     */
    protected void setData(List<T> data, boolean useCache) {
        setNavData(data, useCache);
    }

    /**
     * The channels last handed to the host.
     */
    public List<T> getNavData() {
        return navData;
    }
}
