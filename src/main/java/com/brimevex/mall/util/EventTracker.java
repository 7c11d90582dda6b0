/*
 * Both methods pass the event name unchanged to the same reporter call, so they behave alike.
 */
package com.brimevex.mall.util;

import com.brimevex.mall.utils.ReportUtils;

/**
 * Named click events; see {@link ReportUtils#reportEvent(String)}.
 */
public class EventTracker {

    public static void track(String eventName) {
        ReportUtils.reportEvent(eventName);
    }

    public static void onEvent(String eventName) {
        ReportUtils.reportEvent(eventName);
    }
}
