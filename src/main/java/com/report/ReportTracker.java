package com.report;

import android.text.TextUtils;

/**
 * Events sent from script pages as a raw JSON string; they go out through the UBT pipeline.
 */
public final class ReportTracker {
    private ReportTracker() {
    }

    public static void track(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ReportFacade.reportRaw(params);
    }
}
