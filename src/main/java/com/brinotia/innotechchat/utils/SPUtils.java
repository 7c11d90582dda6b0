/*
 * Stores strings in one private SharedPreferences file of the SDK; with a null context, writes do
 * nothing and reads return the given default.
 */
package com.brinotia.innotechchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SPUtils {

    private static final String FILE = "it_message_client";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        // apply() makes the change visible to reads at once but writes it to disk in the
        // background.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) return defValue;
        return sp(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        if (context == null) return;
        sp(context).edit().remove(key).apply();
    }
}
