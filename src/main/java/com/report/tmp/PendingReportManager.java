package com.report.tmp;

import com.report.ReportFacade;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

/**
 * Reports parked until the app has a session to send them under (start-up, a push opening the
 * app). flush sends them in arrival order.
 */
public class PendingReportManager {

    private final Queue<Map<String, String>> pending = new ArrayDeque<>();

    public static PendingReportManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void add(Map<String, String> report) {
        if (report != null && !report.isEmpty()) {
            pending.offer(report);
        }
    }

    public void flush() {
        Map<String, String> report;
        while ((report = poll()) != null) {
            ReportFacade.reportMap(report);
        }
    }

    private synchronized Map<String, String> poll() {
        return pending.poll();
    }

    private static class Holder {
        private static final PendingReportManager INSTANCE = new PendingReportManager();
    }
}
