package com.brinotia.innotechchat.core;

import com.brinotia.innotechchat.utils.LogUtils;

/**
 * Forwards the SDK's error reports to the reporter the host app registered; without one they are
 * only logged.
 */
public class IMReport {

    public interface IReport {
        void reportIMError(String errorMessage);
    }

    private static final IMReport INSTANCE = new IMReport();
    private static volatile IReport iReport;

    private IMReport() {
    }

    public static IMReport getInstance() {
        return INSTANCE;
    }

    public static void registerIReport(IReport report) {
        iReport = report;
    }

    public void report(String message) {
        LogUtils.e(message);
        IReport report = iReport;
        if (report != null) {
            report.reportIMError(message);
        }
    }
}
