package com.solrato.storage;

import android.util.Log;

/**
 * Writes a diagnostic line to the log under the caller's tag.
 */
public class LogWriter {

    public static void log(String tag, String message) {
        Log.i(tag == null ? "LogWriter" : tag, message == null ? "null" : message);
    }
}
