package com.brimevex.mall.util;

/**
 * Prices in cents as yuan text, e.g. 1250 gives "12.5"; see
 * {@link com.brimevex.mall.utils.TextFormatter#formatPriceNumber(double)}.
 */
public class PriceFormatter {

    public static String format(double cents) {
        return com.brimevex.mall.utils.TextFormatter.formatPriceNumber(cents);
    }
}
