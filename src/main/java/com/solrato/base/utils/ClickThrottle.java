/*
 * Flags a click as rapid when it comes less than 300 ms after the previous call from anywhere in
 * the app.
 */
package com.solrato.base.utils;

/**
 * 按钮连续点击频率控制
 */

public class ClickThrottle {
    private static long lastCallTime; //全局lastcall

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Every call updates the time, even a rapid one: calls at t, t+200 and t+450 make the last
        // two rapid, since the gaps are 200 and 250.
        boolean isRapidClick = (currentTime - lastCallTime) < 300;
        lastCallTime = currentTime;
        return isRapidClick;
    }
}
