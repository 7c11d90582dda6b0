package com.solrato.base.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

/**
 * Builds ARouter postcards that carry the opening page's report info (and the position that was
 * tapped) under "base_activity_key", as {@link Router2} does.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    protected PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public Postcard buildRoute(String path, PageReporter pageReporter) {
        return Router2.getInstance().buildRoute(path, pageReporter);
    }

    public Postcard buildRouteWithPos(String path, PageReporter pageReporter, String posId) {
        return Router2.getInstance().buildRoute(path, pageReporter, posId);
    }

    /** Like buildRouteWithPos, with the tapped resource's tracking data as well. */
    public Postcard build(String path, PageReporter pageReporter, String posId, String tdata) {
        return ARouter.getInstance().build(path).withSerializable("base_activity_key",
                PageReportHelper.toResMap(pageReporter, new ResImp(posId, null, tdata)));
    }
}
