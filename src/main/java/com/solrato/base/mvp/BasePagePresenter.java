/*
 * Presenter base that takes a PageReporter from its view or, failing that, its context. On request
 * it passes the stored page-data header map and that reporter to PageReportHelper.addHeaders, and
 * it releases the map on destroy.
 */
package com.solrato.base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.mvp.BasePresenter;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

import java.util.HashMap;

public class BasePagePresenter<T extends MvpView2, K extends MvpView> extends BasePresenter<T, K> {
    PageReporter pageReporter;
    HashMap<String, String> pageDataHeader;

    public BasePagePresenter(Context context, @NonNull T view) {
        super(context, view);
        // The view wins when both implement PageReporter; if neither does, the reporter stays
        // null.
        if (view instanceof PageReporter) {
            pageReporter = (PageReporter) view;
        } else if (context instanceof PageReporter) {
            pageReporter = (PageReporter) context;
        } else {
            pageReporter = null;
        }
    }

    public HashMap<String, String> getPageDataHeader() {
        return PageReportHelper.addHeaders(pageDataHeader, pageReporter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is cleared before the reference is dropped, so any other holder of the same map
        // also sees it emptied.
        if (pageDataHeader != null) {
            pageDataHeader.clear();
            pageDataHeader = null;
        }
    }
}
