// Stand-in for Tangram (tmall): error log.
package com.tmall.wireless.tangram.util;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
