/*
 * Writes tracker log lines under tags prefixed "DataTracker-". i and log check DataTracker.isDebug
 * on every call, so setDebug takes effect at once.
 */
package com.norvarel.platform.datatracker.utils;

import android.util.Log;

import com.norvarel.platform.datatracker.DataTracker;

/**
 * Tracker log lines: i and log only in debug mode, e always.
 */
public final class TrackLogger {

    private static final String PREFIX = "DataTracker-";

    private TrackLogger() {
    }

    public static void i(String tag, String msg) {
        if (DataTracker.isDebug()) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (DataTracker.isDebug()) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
