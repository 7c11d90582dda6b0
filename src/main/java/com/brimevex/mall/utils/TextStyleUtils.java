package com.brimevex.mall.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Styled texts of the live room; see {@link TextFormatter}.
 */
public class TextStyleUtils extends TextFormatter {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static SpannableString buildStyledText(int textSz, int textColor, String text0, String text1, String text2, int type) {
        return buildSpannedText(textSz, textColor, text0, text1, text2, type);
    }

    public static void setStyledPrice(TextView tv, int textSz, int textColor, String text0, String text1, String text2, int type) {
        setSpannedText(tv, textSz, textColor, text0, text1, text2, type);
    }

    /**
     * A price in cents as yuan text, e.g. 1250 gives "12.5".
     */
    public static String formatPrice(double cents) {
        return formatPriceNumber(cents);
    }
}
