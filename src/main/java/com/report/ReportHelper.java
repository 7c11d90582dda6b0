package com.report;

import java.util.HashMap;

/**
 * Report headers as an Object-valued map, for request interfaces that take HashMap<String, Object>.
 */
public final class ReportHelper {
    private ReportHelper() {
    }

    /**
     * Same keys as PageReportHelper.addHeaders. A given map is filled in place and returned.
     */
    public static HashMap<String, Object> addHeaders(HashMap<String, Object> headers, PageReporter reporter) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(PageReportHelper.toHeaders(reporter));
        return headers;
    }

    public static String normalizeUri(String uri) {
        return PageReportHelper.normalizeUri(uri);
    }
}
