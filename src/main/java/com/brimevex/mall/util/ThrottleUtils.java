package com.brimevex.mall.util;

import com.brimevex.mall.utils.ClickUtils;

/**
 * True when the previous call came less than intervalMillis ago; see {@link ClickUtils}.
 */
public class ThrottleUtils {

    public static boolean isRapidRepeat(long intervalMillis) {
        return ClickUtils.isFastClick(intervalMillis);
    }
}
