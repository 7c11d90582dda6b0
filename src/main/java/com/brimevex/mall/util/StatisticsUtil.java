package com.brimevex.mall.util;

import com.brimevex.mall.utils.ReportUtils;

/**
 * Named click events; see {@link ReportUtils#reportEvent(String)}.
 */
public class StatisticsUtil {

    public static void trackEvent(String eventName) {
        ReportUtils.reportEvent(eventName);
    }
}
