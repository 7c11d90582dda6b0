/*
 * Passes price texts carrying {{rmb}} and {{coin}} marks to the inherited formatters; the second
 * form also hands over the coin size in px.
 */
package com.brimevex.mall.util;

import android.content.Context;

/**
 * Texts with {{rmb}} and {{coin}} marks; see {@link com.brimevex.mall.utils.CoinTextFormatter}.
 */
public class CoinTextFormatter extends com.brimevex.mall.utils.CoinTextFormatter {

    public static CharSequence formatPriceText(Context context, String text) {
        return formatText(context, text);
    }

    public static CharSequence formatPriceTextWithSize(Context context, String text, int coinSizePx) {
        return formatTextWithCoin(context, text, coinSizePx);
    }
}
