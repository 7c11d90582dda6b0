package com.brimevex.mall.utils;

/**
 * Short-named logging calls; they go to the same log as {@link AppLogger}.
 */
public class LogUtils extends AppLogger {

    public static void d(String msg) {
        debug(msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }
}
