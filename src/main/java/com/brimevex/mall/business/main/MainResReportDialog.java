/*
 * A dialog that also reports an impression for the stay resource whenever it reports a page view.
 * Until buildReportInfo runs, only the page view is sent.
 */
package com.brimevex.mall.business.main;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brimevex.mall.model.bean.StayInfo;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportDialog;
import com.report.ResImp;

import java.util.HashMap;

class MainResReportDialog extends ReportDialog {

    public MainResReportDialog(@NonNull Context context) {
        super(context);
    }

    public MainResReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MainResReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Impression data for the shown stay resource; while it is null, no impression is sent.
     */
    private ResImp resImp;


    @Override
    public void reportPV(int type) {
        super.reportPV(type);
        reportImpReport();
    }

    private void reportImpReport() {
        if (resImp == null) return;
        ReportDataUtils.reportImpression((PageReporter) this, resImp.posId, resImp.resId, resImp.tdata, (HashMap) null);
    }

    /**
     * Must be called before the dialog reports its page view if the impression is to go with it.
     * The position ID is this dialog's page name and the resource ID is the normalized link.
     */
    public void buildReportInfo(StayInfo stayInfo) {
        resImp = new ResImp();
        resImp.posId = getPageName();
        resImp.resId = PageReportHelper.normalizeUri(stayInfo.link);
        resImp.tdata = stayInfo.tdata;
    }
}
