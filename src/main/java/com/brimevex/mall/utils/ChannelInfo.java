/*
 * Reads the install channel string written into the APK by Walle and splits it into static fields
 * that the rest of the app reads. The part before the first '.' is the channel and the part after
 * it is the sub-channel. The sub-channel may hold a "[tag]" prefix, which becomes passTag, and a
 * comma list of ids. buildPassParamMap parses lazily on first use and turns passTag into a small
 * JSON request parameter.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.walle.WalleChannelReader;
import com.obvelia.base.LogHelper;

import java.util.HashMap;

public class ChannelInfo {
    private static String channel;
    private static String subChannel;
    /**
     * Keys are the comma-separated ids with the value 1. It stays null until a sub-channel is
     * parsed and is reset to null on a parse error.
     */
    private static ArrayMap<String, Integer> channelIds;
    private static String passTag;

    public static String getChannel() {
        return channel;
    }

    public static String getSubChannel() {
        return subChannel;
    }

    /**
     * All state is static and only overwritten on the paths taken. passTag and channelIds keep the
     * values of an earlier call unless that path assigns them again.
     */
    public static void parseChannel(Context context) {
        String origin = WalleChannelReader.getChannel(context);
        try {
            if (TextUtils.isEmpty(origin)) {
                channel = "unknown";
                subChannel = null;
                return;
            }
            // Text after a second '.' is ignored. "store.[abc]x,y.z" still gives channel "store"
            // and sub-channel "[abc]x,y".
            String[] original = origin.split("\\.");
            if (original.length == 1) {
                channel = original[0];
                subChannel = null;
            } else if (original.length > 1) {
                channel = original[0];
                subChannel = original[1];
                if (!TextUtils.isEmpty(subChannel)) {
                    // For "[abc]x,y", start is 0 and end is 4, so passTag is "abc".
                    int start = subChannel.indexOf("[");
                    int end = subChannel.indexOf("]");
                    if (start >= 0 && end > 0) {
                        passTag = subChannel.substring(start + 1, end);
                        // When ']' is the last character, as in "[abc]", subChannel becomes "" and
                        // the method returns before channelIds is built.
                        if (end >= subChannel.length() -1) {
                            subChannel = "";
                            return;
                        } else {
                            subChannel = subChannel.substring(end + 1);
                        }
                    }
                    // "x,y" gives the keys x and y. A sub-channel without brackets, such as "a,b",
                    // is split the same way.
                    channelIds = new ArrayMap<>();
                    for (String id : subChannel.split(",")) {
                        channelIds.put(id, 1);
                    }
                }
            }
        } catch (Exception e) {
            // Failures fall back to channel "unknown" with no ids. subChannel and passTag keep
            // whatever was assigned before the error.
            e.printStackTrace();
            LogHelper.logError(new Exception("渠道解析错误！！：" + origin));
            channel = "unknown";
            channelIds = null;
        }
    }

    public static HashMap<String, String> buildPassParamMap(Context context) {
        // Parses only while channel is empty. Once parseChannel has run, channel is non-empty,
        // "unknown" at worst, so later calls reuse the stored tag.
        if (TextUtils.isEmpty(channel)) {
            parseChannel(context);
        }
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(passTag)) {
            return map;
        }
        // passTag "abc" gives the value {"tag":"abc"}. The tag is placed between the quotes as is.
        map.put("pass_param", "{\"tag\":\"" + passTag + "\"}");
        return map;
    }
}
