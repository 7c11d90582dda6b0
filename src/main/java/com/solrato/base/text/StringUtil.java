/*
 * Returns the first non-empty string, null when the array itself is null, and an empty string when
 * no element qualifies.
 */
package com.solrato.base.text;

import android.text.TextUtils;

public class StringUtil {

    public static String firstNonEmpty(String... texts) {
        if (texts == null)
            return null;

        for (String text : texts) {
            if (!TextUtils.isEmpty(text))
                return text;
        }

        return "";
    }
}
