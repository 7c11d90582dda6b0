package com.report;

import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.utils.ReportDataUtils;
import com.solrato.base.binder.BaseBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Resource exposure (impression) reporting.
 * <p>
 * An instance belongs to one page: report sends a ResImp once per page id, position and resource;
 * interceptReport marks that resource as gone from the screen, so its next appearance is sent
 * again; reset (a new page view) forgets everything sent.
 * <p>
 * The static methods tie ResImps to the item view that shows them. bind records the ResImp on the
 * view; when the view leaves the window onViewDetached passes every ResImp recorded on it to the
 * page's (or binder's) interceptReportResImp and forgets them.
 */
public class ExposureReporter {

    private static final Map<View, Map<String, ResImp>> VIEW_IMPS = new WeakHashMap<>();

    private final Set<String> reported = new HashSet<>();
    private boolean released;

    // region per page

    public void report(PageReporter page, ResImp resImp) {
        if (released || page == null || resImp == null) {
            return;
        }
        PageInfo pageInfo = page.getPageInfo();
        if (pageInfo == null || TextUtils.isEmpty(resImp.posId) || TextUtils.isEmpty(resImp.resId)) {
            return;
        }
        if (reported.add(keyOf(pageInfo.pageId, resImp))) {
            ReportDataUtils.reportImpression(page, resImp.posId, resImp.resId, resImp.tdata, resImp.tagMap);
        }
    }

    public void interceptReport(String pageId, ResImp resImp) {
        if (resImp != null) {
            reported.remove(keyOf(pageId, resImp));
        }
    }

    public void reset() {
        reported.clear();
    }

    public void release() {
        reported.clear();
        released = true;
    }

    private static String keyOf(String pageId, ResImp resImp) {
        return pageId + "#" + resImp.posId + "#" + resImp.resId;
    }

    // endregion

    // region ResImp bound to a view

    public static void bind(ResImp resImp, View view) {
        if (resImp == null || view == null) {
            return;
        }
        synchronized (VIEW_IMPS) {
            Map<String, ResImp> imps = VIEW_IMPS.get(view);
            if (imps == null) {
                imps = new LinkedHashMap<>();
                VIEW_IMPS.put(view, imps);
            }
            imps.put(resImp.posId + "#" + resImp.resId, resImp);
        }
    }

    /**
     * The view left the window: each ResImp bound to it goes to the page's interceptReportResImp.
     * Without a page the bindings are only dropped.
     */
    public static void onViewDetached(View view, PageReporter page) {
        List<ResImp> imps = takeBound(view);
        if (page == null) {
            return;
        }
        for (ResImp imp : imps) {
            page.interceptReportResImp(imp);
        }
    }

    public static void onViewDetached(View view, BaseBinder binder) {
        List<ResImp> imps = takeBound(view);
        if (binder == null) {
            return;
        }
        for (ResImp imp : imps) {
            binder.interceptReportResImp(imp);
        }
    }

    private static List<ResImp> takeBound(View view) {
        if (view == null) {
            return new ArrayList<>(0);
        }
        Map<String, ResImp> imps;
        synchronized (VIEW_IMPS) {
            imps = VIEW_IMPS.remove(view);
        }
        return imps == null ? new ArrayList<ResImp>(0) : new ArrayList<>(imps.values());
    }

    // endregion
}
