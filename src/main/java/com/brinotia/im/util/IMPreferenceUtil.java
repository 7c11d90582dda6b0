package com.brinotia.im.util;

import com.solrato.base.utils.SpUtils;

/**
 * The IM module's preferences: the app's own preference store.
 */
public class IMPreferenceUtil extends SpUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }
}
