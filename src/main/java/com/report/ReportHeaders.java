package com.report;

import java.util.HashMap;

/**
 * Page headers for a request, as PageReportHelper.addHeaders.
 */
public final class ReportHeaders {
    private ReportHeaders() {
    }

    public static HashMap<String, String> addHeaders(HashMap<String, String> headers, PageReporter reporter) {
        return PageReportHelper.addHeaders(headers, reporter);
    }
}
