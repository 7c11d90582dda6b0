package com.brimevex.mall.util;

import com.brimevex.mall.utils.ChannelInfo;

/**
 * The install channel; see {@link ChannelInfo}.
 */
public class ChannelHelper extends ChannelInfo {

    /**
     * The sub-channel tag written next to the channel.
     */
    public static String getTag() {
        return getSubChannel();
    }
}
