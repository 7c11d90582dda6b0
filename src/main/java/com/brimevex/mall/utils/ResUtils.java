package com.brimevex.mall.utils;

/**
 * Reads string resources through {@link TextFormatter}.
 */
public class ResUtils extends TextFormatter {

    /** The string resource's text, or null before the app context exists. */
    public static String getString(int resId) {
        return getStringRes(resId);
    }
}
