/*
 * Builds spannable text in which one placeholder character carries an ImageSpan for the drawable
 * resource, placed at the start or at the end of the text; the left-icon variants can add plain
 * spaces between icon and text.
 */
package com.brimevex.mall.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * Text with a drawable icon inline, before or after it.
 */
public class IconTextBuilder {

    /**
     * The single character the ImageSpan covers; every span range here is exactly this one
     * character.
     */
    private static final String ICON = "\uFFFC";

    /** The icon, then the text. */
    public static CharSequence build(Context context, String text, int iconRes) {
        return build(context, text, iconRes, 0);
    }

    /** The icon, gap spaces, then the text. */
    public static CharSequence build(Context context, String text, int iconRes, int gap) {
        SpannableStringBuilder builder = new SpannableStringBuilder(ICON);
        builder.setSpan(new ImageSpan(context, iconRes, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // gap counts spaces, so buildIconText with gap 1 gives icon, one space, then text; a zero
        // or negative gap adds none.
        for (int i = 0; i < gap; i++) {
            builder.append(' ');
        }
        if (text != null) {
            builder.append(text);
        }
        return builder;
    }

    public static CharSequence buildIconText(Context context, String text, int iconRes) {
        return build(context, text, iconRes, 1);
    }

    /** The text, then the icon. */
    public static CharSequence buildWithRightIcon(Context context, String text, int iconRes) {
        // Null text yields only the icon; the span starts at the text's length, for example at
        // index 3 for "abc".
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = builder.length();
        builder.append(ICON);
        builder.setSpan(new ImageSpan(context, iconRes, DynamicDrawableSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence buildWithIcon(Context context, String text, int iconRes) {
        return buildWithRightIcon(context, text, iconRes);
    }
}
