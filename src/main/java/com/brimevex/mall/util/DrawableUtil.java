/*
 * Builds view backgrounds in code: a filled shape with a stroke, and selectors that switch a
 * drawable or a text colour while the view is pressed; each call returns a new object.
 */
package com.brimevex.mall.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Code-built backgrounds: rounded shapes with a stroke, pressed/normal selectors and text colour
 * lists.
 */
public class DrawableUtil {

    /**
     * A shape (GradientDrawable.RECTANGLE, OVAL...) with corner radius and stroke width in px.
     */
    public static GradientDrawable createGradientDrawable(int shape, int cornerRadius, int strokeWidth, int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static StateListDrawable createPressedSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable takes the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added before it or it would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        // Same first-match order as the selector: the pressed set and colour come before the empty
        // catch-all set with the normal colour, paired by index.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressedColor, normalColor});
    }
}
