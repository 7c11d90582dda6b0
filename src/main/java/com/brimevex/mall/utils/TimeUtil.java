package com.brimevex.mall.utils;

/**
 * The current time in ms, on the server's clock; see {@link TimeUtils#getServerTime()}.
 */
public class TimeUtil extends TimeUtils {

    public static long getCurrentTime() {
        return getServerTime();
    }

    /**
     * A countdown of more than one day also shows days.
     */
    public static boolean shouldShowDay(long remainingMillis) {
        return isOverOneDay(remainingMillis);
    }
}
