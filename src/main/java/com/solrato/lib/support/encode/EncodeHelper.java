package com.solrato.lib.support.encode;

import android.content.Context;

/**
 * Holds the key and version that {@link EncodeUtils} encodes outgoing reports with.
 */
public class EncodeHelper {

    static Context context;
    static String appKey;
    static int version;

    public static void init(Context context, String appKey, int version) {
        EncodeHelper.context = context == null ? null : context.getApplicationContext();
        EncodeHelper.appKey = appKey;
        EncodeHelper.version = version;
    }
}
