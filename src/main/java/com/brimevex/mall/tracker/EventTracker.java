package com.brimevex.mall.tracker;

import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;

import java.util.HashMap;

/**
 * Click and error events of templated views and the home page.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A click event of a templated view; page and position are added before send().
     */
    public static ClickEvent with(String clickEvent) {
        return new ClickEvent(clickEvent);
    }

    /**
     * An event with a message, e.g. ("brick_error", "timeout").
     */
    public void track(String event, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", event);
        params.put("message", message);
        ReportDataUtils.sendWithCommonParams(params);
    }

    public static class ClickEvent {
        private final String clickEvent;
        private PageReporter page;
        private String posId;

        ClickEvent(String clickEvent) {
            this.clickEvent = clickEvent;
        }

        public ClickEvent page(PageReporter page) {
            this.page = page;
            return this;
        }

        public ClickEvent posid(String posId) {
            this.posId = posId;
            return this;
        }

        public void send() {
            ReportDataUtils.reportClick(clickEvent, "1", null, page, posId, null);
        }
    }
}
