package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.util.Log;

/**
 * The push SDK's log, tagged with the process it runs in.
 */
public class LogUtils {

    private static final String TAG = "Brinotia_Push";

    public static void e(Context context, String message) {
        String pkg = context != null ? context.getPackageName() : "";
        Log.e(TAG, "[" + pkg + "] " + message);
    }
}
