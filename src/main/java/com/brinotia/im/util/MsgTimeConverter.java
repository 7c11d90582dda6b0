package com.brinotia.im.util;

import com.brimevex.mall.utils.TimeUtils;

/**
 * Chat times in the app's friendly form ("刚刚", "10:01", "昨天", "05/20" ...).
 */
public class MsgTimeConverter extends TimeConverter {

    @Override
    public String convert(long timeMillis) {
        return TimeUtils.formatFriendlyTime(timeMillis);
    }
}
