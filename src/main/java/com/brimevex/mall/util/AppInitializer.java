package com.brimevex.mall.util;

import com.brimevex.mall.utils.ClickUtils;

/**
 * Repeated-click guard of the older screens; see {@link ClickUtils}.
 */
public class AppInitializer {

    public static boolean isRepeatClick(long intervalMillis) {
        return ClickUtils.isFastClick(intervalMillis);
    }
}
