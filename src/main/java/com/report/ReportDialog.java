/*
 * A Dialog that sends a page-view report each time show() is called. The report is built from the
 * pageName, keyParam and ref values that callers set beforehand. Resource impressions go through
 * an ExposureReporter that is created on first use and reset before each page view. The dialog
 * keeps a single PageInfo across repeated shows and refreshes it in place.
 */
package com.report;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.obvelia.base.status.MapUtils;

import java.util.HashMap;

public class ReportDialog extends Dialog implements PageReporter, IpvPage, IPvPage, PageTracker, ReportParams {
    private static final String TAG = "ReportDialog";
    private String pageName;
    private String keyParam;
    private String refPosId;
    private String refTData;
    private PageInfo refPageInfo;

    private PageInfo currentPageInfo;
    private ExposureReporter resImpReportHelper;

    public ReportDialog(@NonNull Context context) {
        super(context);
    }

    public ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void show() {
        super.show();
        // Passes flag 2, but reportPV never reads the flag.
        reportPV(2);
    }

    @Override
    public void reportPV(int flag) {
        // pageName must be set before show(). Without it no report is sent and currentPageInfo
        // stays null, which also makes interceptReportResImp do nothing.
        if (pageName == null) {
            AppLogger.debug(TAG, "reportPV::pageName!! 为空:" + this.getClass().getSimpleName());
            return;
        }

        // Since reported is always true after the first report, each later show takes the else
        // branch. That branch picks up a changed pageName and recomputes pageId from it.
        if (currentPageInfo == null) {
            currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        } else if (currentPageInfo.reported) {
            currentPageInfo.pageName = pageName;
            currentPageInfo.pageId = PageReportHelper.appendDeviceSuffix(currentPageInfo.pageName);
            currentPageInfo.reported = false;
        }
        // keyParam is copied on every show, so a value changed between shows appears in the next
        // report.
        currentPageInfo.keyParam = keyParam;
        currentPageInfo.reported = true;

        HashMap<String, String> params = new HashMap<>();
        MapUtils.put(params, "page_name", currentPageInfo.pageName);
        MapUtils.put(params, "page_id", currentPageInfo.pageId);
        MapUtils.put(params, "key_param", keyParam);


        //ref
        PageInfo refInfo = getRefPageInfo();
        if (refInfo != null) {
            MapUtils.put(params, "ref_page_name", refInfo.pageName);
            MapUtils.put(params, "ref_page_id", refInfo.pageId);
            MapUtils.put(params, "ref_key_param", refInfo.keyParam);
        } else {
            AppLogger.debug(TAG, "reportPV::refPageInfo 为空" + this.getClass().getSimpleName());
        }

        // ref_pos_id and ref_tdata are added whether or not ref page info exists.
        MapUtils.put(params, "ref_pos_id", getRefPosId());
        MapUtils.put(params, "ref_tdata", getRefTData());


        if (resImpReportHelper != null) {
            resImpReportHelper.reset();
        }

        ReportDataUtils.reportPageView(params);

    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getKeyParam() {
        return keyParam;
    }

    public void setKeyParam(String keyParam) {
        this.keyParam = keyParam;
    }

    public void setRefPosId(String refPosId) {
        this.refPosId = refPosId;
    }

    public void setRefPageInfo(PageInfo refPageInfo) {
        this.refPageInfo = refPageInfo;
    }

    public void setRefTData(String refTData) {
        this.refTData = refTData;
    }

    @Override
    public PageInfo getPageInfo() {
        return currentPageInfo;
    }

    @Override
    public String getRefPosId() {
        return refPosId;
    }

    @Override
    public String getRefTData() {
        return refTData;
    }

    @Override
    public PageInfo getRefPageInfo() {
        return refPageInfo;
    }

    @Override
    public void reportResImp(ResImp resImp) {
        if (resImpReportHelper == null) {
            resImpReportHelper = new ExposureReporter();
        }
        resImpReportHelper.report(this, resImp);
    }


    @Override
    public void interceptReportResImp(ResImp resImp) {
        // Before the first reportPV or the first reportResImp, the interception is dropped.
        if (resImpReportHelper != null && currentPageInfo != null) {
            resImpReportHelper.interceptReport(currentPageInfo.pageId, resImp);
        }
    }

    /**
     * Left empty, so a dialog never attaches to a container.
     */
    public void bindPVContainer(PVContainer pvContainer) {

    }
}
