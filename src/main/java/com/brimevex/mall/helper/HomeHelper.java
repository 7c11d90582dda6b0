package com.brimevex.mall.helper;

import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The home index page's hook into the home highlight mask: the page registers itself as the
 * report context, binds its refresh layout and forwards its refresh events, the same steps the
 * older home page takes on {@link HighLightHelper} directly.
 */
public class HomeHelper {

    private static class Holder {
        private static final HomeHelper INSTANCE = new HomeHelper();
    }

    public static HomeHelper getInstance() {
        return Holder.INSTANCE;
    }

    private HomeHelper() {
    }

    public void register(PageReporter page) {
        HighLightHelper.getInstance().setReportContext(page);
    }

    public void bindRefreshLayout(SmartRefreshLayout refreshLayout) {
        HighLightHelper.getInstance().bindRefreshLayout(refreshLayout);
    }

    /** A new refresh drops the mask; it comes back for targets offered once the refresh ends. */
    public void onRefresh() {
        HighLightHelper.getInstance().clearHighLight();
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (refreshLayout != null) {
            HighLightHelper.getInstance().onRefreshStateChanged(refreshLayout, oldState, newState);
        }
    }
}
