package com.brimevex.mall.util;

import com.brimevex.mall.utils.TimeUtils;

/**
 * Server time and date helpers; see {@link TimeUtils}.
 */
public class DateUtil extends TimeUtils {

    /**
     * True once at least days days and hours hours have passed from from to to (both in ms).
     */
    public static boolean isDiffReached(long from, long to, int days, int hours) {
        return isDiffAtLeast(from, to, days, hours);
    }
}
