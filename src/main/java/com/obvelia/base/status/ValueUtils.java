/*
 * Small null-tolerant helpers for maps, string lists and Bundle lookups.
 */
package com.obvelia.base.status;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public class ValueUtils {

    /**
     * Returns false and leaves the map unchanged if the map, key or value is null, so a null is
     * never stored.
     */
    public static boolean putIfNotNull(Map map, Object key, Object value) {
        if (key == null || map == null || value == null) return false;
        map.put(key, value);
        return true;
    }

    /**
     * 返回可用的字符串
     *
     * @param strings 字符串
     * @return 字符串
     */
    public static String firstNonEmpty(String... strings) {
        // A null array gives null, but an array with no non-empty entry gives "". For ("", null,
        // "a") the result is "a".
        if (strings == null) return null;
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return "";
    }

    public static String getBundleString(String key, Bundle bundle) {
        if (key == null || bundle == null) return null;
        Object obj = bundle.get(key);
        // Any stored type is turned into text, so an int 5 becomes "5". A missing key gives null.
        return obj == null ? null : String.valueOf(obj);
    }

}
