package com.solrato.protocol.location;

import java.util.Map;

/**
 * How the location service polls: how often it checks (interval, ms), the least time between two
 * fixes it asks for (threshold, ms; null means never ask on a poll), how often updates are wanted
 * (requestUpdateTime, ms), and extra fields for each location report. Kept as JSON between runs.
 */
public class LocationOptions {

    private long interval = 1800000L;
    private Long threshold;
    private long requestUpdateTime;
    private Map<String, String> reportParams;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public Long getThreshold() {
        return threshold;
    }

    public void setThreshold(Long threshold) {
        this.threshold = threshold;
    }

    public long getRequestUpdateTime() {
        return requestUpdateTime;
    }

    /** Also the poll threshold: a new fix is asked for at most once per this time. */
    public void setRequestUpdateTime(long requestUpdateTime) {
        this.requestUpdateTime = requestUpdateTime;
        this.threshold = requestUpdateTime;
    }

    public Map<String, String> getReportParams() {
        return reportParams;
    }

    public void setReportParams(Map<String, String> reportParams) {
        this.reportParams = reportParams;
    }

    @Override
    public String toString() {
        return "LocationOptions{interval=" + interval + ", threshold=" + threshold
                + ", requestUpdateTime=" + requestUpdateTime + ", reportParams=" + reportParams + "}";
    }
}
