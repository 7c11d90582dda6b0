package com.sylelix.innosdk.utils;

import com.sylelix.innosdk.core.StatsCollector;

/**
 * Reacts to the network coming back: records kept while offline are sent, at most once a minute.
 */
public class ConnectivityHandler {

    private static final long MIN_INTERVAL_MS = 60 * 1000;
    private static long lastUpload;

    public static synchronized void onConnected() {
        long now = System.currentTimeMillis();
        if (now - lastUpload < MIN_INTERVAL_MS) return;
        lastUpload = now;
        StatsCollector.uploadAsync();
    }
}
