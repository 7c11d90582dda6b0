package com.brimevex.mall.f;

import com.brimevex.mall.utils.ReportUtils;

/**
 * Named click events; see {@link ReportUtils#reportEvent(String)}.
 */
public class EventTracker {

    public static void track(String eventName) {
        ReportUtils.reportEvent(eventName);
    }
}
