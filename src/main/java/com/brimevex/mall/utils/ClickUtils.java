package com.brimevex.mall.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Click throttling: a click that follows the previous one within the interval counts as "fast"
 * and callers drop it.
 */
public class ClickUtils {

    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * True when the previous click was less than intervalMillis ago; every call counts as a click.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /**
     * Same as {@link #isFastClick(long)}, with its own clock so back presses and clicks do not
     * throttle each other.
     */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClickTime < intervalMillis;
        lastDoubleClickTime = now;
        return fast;
    }

    /**
     * Splits the list into consecutive groups of size items; the last group may be shorter.
     */
    public static <T> List<ArrayList<T>> partition(List<T> list, int size) {
        List<ArrayList<T>> groups = new ArrayList<>();
        if (list == null || size <= 0) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += size) {
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }
}
