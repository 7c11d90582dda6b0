/*
 * Static logging facade: every method hands its tag and message to LoggerKt at the matching level,
 * and most also mirror the text to the DebugCommon singleton through logLeveled with a numeric
 * level code (73 for debug and info, 69 for error, 87 for warn). Mirroring is skipped when the
 * message or a given tag is null. The error(String) and verbose methods never mirror.
 */
package com.brimevex.mall.utils;

import com.github.galnobex.libs.basic.debug.DebugCommon;
import com.github.galnobex.libs.utils.log.LoggerKt;

public class AppLogger {

    /**
     * Uses the fixed tag "qugou" and mirrors the text as "qugou:/" plus the message, so "start" is
     * mirrored as "qugou:/start".
     */
    public static void debug(String msg) {
        LoggerKt.d("qugou", msg);
        if(msg != null){
            DebugCommon.getInstance().logLeveled(73, "qugou"+":/" + msg);
        }
    }

    public static void error(String msg) {
        LoggerKt.e("qugou", msg);
    }

    /**
     * Mirrors the bare message with no tag prefix, unlike the one-argument debug; warn(String)
     * below does the same.
     */
    public static void error(String msg, Throwable throwable) {
        LoggerKt.e("qugou", msg, throwable);
        if(msg != null){
            DebugCommon.getInstance().logLeveled(69, msg);
        }
    }

    public static void warn(String msg) {
        LoggerKt.w("qugou", msg);
        if(msg != null){
            DebugCommon.getInstance().logLeveled(87, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        LoggerKt.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerKt.i(tag, msg);
        // The two-argument methods mirror "tag:/msg" only when both tag and message are non-null.
        if (msg != null && tag != null) {
            DebugCommon.getInstance().logLeveled(73, tag + ":/" + msg);
        }
    }

    public static void debug(String tag, String msg) {
        LoggerKt.d(tag, msg);
        if (msg != null && tag != null) {
            DebugCommon.getInstance().logLeveled(73, tag + ":/" + msg);
        }
    }

    public static void error(String tag, String msg) {
        LoggerKt.e(tag, msg);
        if (msg != null && tag != null) {
            DebugCommon.getInstance().logLeveled(69, tag + ":/" + msg);
        }
    }

    public static void warn(String tag, String msg) {
        LoggerKt.w(tag, msg);
        if (msg != null && tag != null) {
            DebugCommon.getInstance().logLeveled(87, tag + ":/" + msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LoggerKt.e(tag, msg, throwable);
        if (msg != null && tag != null) {
            DebugCommon.getInstance().logLeveled(69, tag + ":/" + msg);
        }
    }

    /**
     * A null exception yields a null message, so LoggerKt still receives the call but nothing is
     * mirrored.
     */
    public static void e(String tag, Exception e) {
        error(tag, e == null ? null : e.getMessage(), e);
    }
}
