package com.brimevex.mall.util;

import java.util.Locale;

/**
 * The text helpers of {@link com.brimevex.mall.utils.TextFormatter} plus the price formats this
 * package's callers use. Prices are in cents.
 */
public class TextFormatter extends com.brimevex.mall.utils.TextFormatter {

    /**
     * A price in cents as yuan without trailing zeros, e.g. 1250 gives "12.5".
     */
    public static String formatPriceYuan(double cents) {
        return formatPriceNumber(cents);
    }

    /**
     * A price in cents as yuan with two decimals, e.g. 1250 gives "12.50".
     */
    public static String formatPriceFixed(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100d);
    }

    /** The string resource's text, or null before the app context exists. */
    public static String getString(int resId) {
        return getStringRes(resId);
    }

    /** The string resource formatted with the arguments, or null before the app context exists. */
    public static String getStringWithArgs(int resId, Object... formatArgs) {
        return getFormattedStringRes(resId, formatArgs);
    }
}
