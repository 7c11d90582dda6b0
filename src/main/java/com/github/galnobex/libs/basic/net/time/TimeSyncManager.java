package com.github.galnobex.libs.basic.net.time;

/**
 * Keeps the server clock: each response's time (Unix seconds) sets the offset from the device
 * clock, so getServerTime works between responses.
 */
public final class TimeSyncManager {

    public static final TimeSyncManager instance = new TimeSyncManager();

    private volatile long offsetMillis;
    private volatile boolean synced;

    private TimeSyncManager() {
    }

    public static TimeSyncManager getInstance() {
        return instance;
    }

    /**
     * A time of 0 or less (a response without time) is ignored.
     */
    public void syncServerTime(long serverTimeSeconds) {
        if (serverTimeSeconds <= 0) {
            return;
        }
        offsetMillis = serverTimeSeconds * 1000L - System.currentTimeMillis();
        synced = true;
    }

    public boolean isSynced() {
        return synced;
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    /**
     * Server time in Unix seconds.
     */
    public long getServerTime() {
        return getServerTimeMillis() / 1000L;
    }
}
