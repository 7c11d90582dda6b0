package com.brimevex.mall.tracker;

import android.os.SystemClock;

import com.brimevex.mall.utils.ReportDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * How long the launch screen (splash ad) was in view: tracking starts and stops with the ad, extra
 * facts can be added, and flush reports the total once and starts over.
 */
public class ImpressionTracker {

    private static final ImpressionTracker INSTANCE = new ImpressionTracker();

    private long startedAt = -1;
    private long visibleMillis;
    private final Map<String, String> extras = new HashMap<>();

    public static ImpressionTracker getInstance() {
        return INSTANCE;
    }

    private ImpressionTracker() {
    }

    public synchronized void startTracking() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopTracking() {
        if (startedAt >= 0) {
            visibleMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public synchronized void track(Map<String, String> info) {
        if (info != null) {
            extras.putAll(info);
        }
    }

    /**
     * Reports the time in view (and the extras) when anything was tracked, then resets.
     */
    public synchronized void flush() {
        stopTracking();
        if (visibleMillis <= 0 && extras.isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(extras);
        params.put("type", "launch.impression");
        params.put("duration", String.valueOf(visibleMillis));
        ReportDataUtils.sendWithCommonParams(params);
        visibleMillis = 0;
        extras.clear();
    }
}
