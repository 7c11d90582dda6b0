package com.brinotia.innotechchat.utils;

import android.util.Log;

/**
 * The SDK's log: errors always, debug output (full HTTP bodies and the like) only when enabled.
 */
public class LogUtils {

    private static final String TAG = "ITMessageClient";

    public static boolean debug = false;

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void eDebug(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
