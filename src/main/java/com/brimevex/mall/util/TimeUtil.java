package com.brimevex.mall.util;

import com.brimevex.mall.utils.TimeUtils;

/**
 * The current time in ms, on the server's clock; see {@link TimeUtils#getServerTime()}.
 */
public class TimeUtil extends TimeUtils {

    public static long now() {
        return getServerTime();
    }
}
