package com.brimevex.mall.component;

import com.report.PageReportTarget;

/**
 * The "REPORT_BUSINESS_REPORT" module service that MtApplication hands to RouterManager: the
 * app-wide target for business page reports. One instance per process.
 */
public class ReportBusinessComponent implements PageReportTarget {

    private static volatile ReportBusinessComponent instance;

    private ReportBusinessComponent() {
    }

    public static ReportBusinessComponent getInstance() {
        if (instance == null) {
            synchronized (ReportBusinessComponent.class) {
                if (instance == null) {
                    instance = new ReportBusinessComponent();
                }
            }
        }
        return instance;
    }
}
