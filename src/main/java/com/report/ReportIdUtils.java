package com.report;

import java.util.HashMap;

/**
 * Resource ids and report headers under the names the list/zone code uses; the work is
 * PageReportHelper's.
 */
public final class ReportIdUtils {
    private ReportIdUtils() {
    }

    /**
     * "goods?id=" + goodsId, the resource id of a goods item.
     */
    public static String encodeGoodsId(String goodsId) {
        return PageReportHelper.goodsUrl(goodsId);
    }

    /**
     * A link without scheme and host, the resource id of a link.
     */
    public static String getResId(String link) {
        return PageReportHelper.normalizeUri(link);
    }

    public static String idFromUrl(String url) {
        return PageReportHelper.normalizeUri(url);
    }

    public static HashMap<String, String> buildHeaders(HashMap<String, String> headers, PageReporter reporter) {
        return PageReportHelper.addHeaders(headers, reporter);
    }

    public static HashMap<String, String> buildHeader(HashMap<String, String> headers, PageReporter reporter) {
        return PageReportHelper.addHeaders(headers, reporter);
    }

    public static HashMap<String, String> buildReportId(PageReporter reporter) {
        return PageReportHelper.toHeaders(reporter);
    }

    public static HashMap<String, String> getPageHeaders(PageReporter reporter) {
        return PageReportHelper.toHeaders(reporter);
    }

    public static HashMap<String, String> getPageParams(PageReporter reporter) {
        return PageReportHelper.toHeaders(reporter);
    }
}
