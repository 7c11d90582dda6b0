package com.brimevex.mall.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.brimevex.mall.util.DrawableUtil;

/**
 * Code-built backgrounds; see {@link DrawableUtil}.
 */
public class DrawableUtils extends DrawableUtil {

    public static GradientDrawable createShape(int shape, int cornerRadius, int strokeWidth, int fillColor, int strokeColor) {
        return createGradientDrawable(shape, cornerRadius, strokeWidth, fillColor, strokeColor);
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        return createPressedSelector(normal, pressed);
    }
}
