package com.brimevex.mall.utils;

/**
 * Repeated-click guard of the upgrade screen; see {@link ClickUtils}.
 */
public class AppInitializer {

    public static boolean isFastClick(long intervalMillis) {
        return ClickUtils.isFastClick(intervalMillis);
    }
}
