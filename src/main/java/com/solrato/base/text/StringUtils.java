package com.solrato.base.text;

import android.text.TextUtils;

/**
 * The text helpers of {@link StringUtil}, plus a fallback for empty text.
 */
public class StringUtils extends StringUtil {

    /** text itself, or defaultText when text is null or empty. */
    public static String defaultIfEmpty(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
