package com.brimevex.mall.utils;

/**
 * Named click events; see {@link ReportUtils#reportEvent(String)}.
 */
public class StatUtils {

    public static void onEvent(String eventName) {
        ReportUtils.reportEvent(eventName);
    }
}
