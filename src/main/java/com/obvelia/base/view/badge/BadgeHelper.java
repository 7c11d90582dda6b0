/*
 * Adds a badge drawable to a view's overlay and keeps one helper per view in a weak map, so
 * repeated lookups for the same view reconfigure the same drawable. Setters write straight into
 * the nested BadgeDrawable's fields and then call refresh to redraw. show, setRedDotVisible and
 * setVisible choose between an icon, a text bubble and a dot. A layout listener keeps the
 * drawable's bounds equal to the view's size, and draw pins the chosen shape to their top-right
 * corner.
 */
package com.obvelia.base.view.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A badge over the top-right corner of a view, drawn in the view's overlay: a red dot, a text in
 * a rounded bubble, or an icon registered for a text. One badge per view; every entry point
 * (with, forView, attach) returns the same badge for the same view.
 */
public class BadgeHelper {

    // The view keeps its badge alive through the layout listener added in the constructor.
    private static final Map<View, WeakReference<BadgeHelper>> BADGES = new WeakHashMap<>();

    private final View target;
    private final BadgeDrawable drawable;
    /**
     * Text-to-drawable-resource table that show consults; entries are only added or replaced,
     * never removed.
     */
    private final Map<String, Integer> icons = new HashMap<>();

    /**
     * As an overlay the badge draws over the view's content without affecting layout. The final
     * setBounds covers a view that is already laid out, since the listener fires only on later
     * layouts.
     */
    private BadgeHelper(View target) {
        this.target = target;
        this.drawable = new BadgeDrawable(target.getContext());
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Bounds are in the view's own coordinates, so only the size matters: a view laid
                // out from 10 to 110 gets bounds 0 to 100.
                BadgeHelper.this.drawable.setBounds(0, 0, r - l, b - t);
            }
        });
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
    }

    public static BadgeHelper with(View view) {
        WeakReference<BadgeHelper> ref = BADGES.get(view);
        BadgeHelper badge = ref == null ? null : ref.get();
        // A missing entry, or one whose helper has been collected, creates a new helper and
        // replaces the map entry.
        if (badge == null) {
            badge = new BadgeHelper(view);
            BADGES.put(view, new WeakReference<>(badge));
        }
        return badge;
    }

    public static BadgeHelper forView(View view) {
        return with(view);
    }

    public static BadgeHelper attach(View view) {
        return with(view);
    }

    public BadgeHelper backgroundColor(@ColorInt int color) {
        drawable.backgroundColor = color;
        return refresh();
    }

    public BadgeHelper textColor(@ColorInt int color) {
        drawable.textPaint.setColor(color);
        return refresh();
    }

    public BadgeHelper borderColor(@ColorInt int color) {
        drawable.borderColor = color;
        return refresh();
    }

    /**
     * In pixels; zero or less draws no border at all, as drawBubble checks.
     */
    public BadgeHelper borderWidth(float px) {
        drawable.borderWidth = px;
        return refresh();
    }

    /**
     * show(text) draws this icon instead of the bubble when text equals key.
     */
    public BadgeHelper icon(String key, @DrawableRes int iconRes) {
        // Does not change a badge that is already showing; call show again for the icon to take
        // effect.
        icons.put(key, iconRes);
        return this;
    }

    /**
     * An empty text hides the badge.
     */
    public BadgeHelper show(String text) {
        // The icon wins over the text: with "new" registered, show("new") sets the icon and clears
        // the text, so getText then returns null.
        Integer iconRes = text == null ? null : icons.get(text);
        drawable.icon = iconRes == null ? null : ContextCompat.getDrawable(target.getContext(), iconRes);
        drawable.text = iconRes == null ? text : null;
        drawable.dot = false;
        // Null or empty text hides the badge, even when the empty string is registered as an icon
        // key.
        drawable.visible = !TextUtils.isEmpty(text);
        return refresh();
    }

    public BadgeHelper setText(String text) {
        return show(text);
    }

    /**
     * Shows or hides a plain red dot.
     */
    public BadgeHelper setRedDotVisible(boolean visible) {
        // Clearing the text and icon makes draw take the dot branch whatever was shown before.
        drawable.dot = true;
        drawable.text = null;
        drawable.icon = null;
        drawable.visible = visible;
        return refresh();
    }

    public BadgeHelper setVisible(boolean visible) {
        // With no text and no icon, making the badge visible falls back to the dot; an existing
        // text or icon is shown again unchanged.
        if (drawable.text == null && drawable.icon == null) {
            drawable.dot = true;
        }
        drawable.visible = visible;
        return refresh();
    }

    public boolean isVisible() {
        return drawable.visible;
    }

    public String getText() {
        return drawable.text;
    }

    /**
     * Invalidates both the drawable and the view so that the overlay repaints after a field
     * change, then returns this for chaining.
     */
    private BadgeHelper refresh() {
        drawable.invalidateSelf();
        target.invalidate();
        return this;
    }

    /**
     * All badge state lives in package-visible fields that BadgeHelper writes directly. The
     * overlay calls draw with bounds equal to the view's size.
     */
    static final class BadgeDrawable extends Drawable {
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float density;
        int backgroundColor = 0xFFFF0E48;
        int borderColor = Color.TRANSPARENT;
        float borderWidth;
        String text;
        Drawable icon;
        boolean dot;
        boolean visible;

        BadgeDrawable(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 10sp, so the text follows the user's font-size setting.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        public void draw(Canvas canvas) {
            if (!visible) {
                return;
            }
            Rect bounds = getBounds();
            if (icon != null) {
                // Icons without an intrinsic size, such as a plain colour drawable, get 14dp; at
                // density 3 that is a 42 px square.
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (14 * density);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (14 * density);
                icon.setBounds(bounds.right - w, bounds.top, bounds.right, bounds.top + h);
                icon.draw(canvas);
                return;
            }
            // An empty text also draws the dot, e.g. after show("") followed by setVisible(true).
            // The dot has a 4dp radius: at density 2 it is a 16 px square box in the corner.
            if (dot || TextUtils.isEmpty(text)) {
                float r = 4 * density;
                drawBubble(canvas, new RectF(bounds.right - 2 * r, bounds.top, bounds.right, bounds.top + 2 * r));
                return;
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The height is the font's line height plus 2dp. The width is at least the height, so
            // one digit gives a circle and longer text gives a pill with 4dp of padding on each
            // side.
            float height = (fm.descent - fm.ascent) + 2 * density;
            float width = Math.max(height, textPaint.measureText(text) + 8 * density);
            RectF box = new RectF(bounds.right - width, bounds.top, bounds.right, bounds.top + height);
            drawBubble(canvas, box);
            // Moving the baseline down by half of -(ascent + descent) centres the glyphs
            // vertically in the box.
            canvas.drawText(text, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        private void drawBubble(Canvas canvas, RectF box) {
            // Half the height as radius gives fully rounded ends.
            float radius = box.height() / 2;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(backgroundColor);
            canvas.drawRoundRect(box, radius, radius, fillPaint);
            // The stroke is centred on the box edge, so half the border width falls outside the
            // bubble.
            if (borderWidth > 0) {
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setColor(borderColor);
                canvas.drawRoundRect(box, radius, radius, fillPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            textPaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the badge covers only part of its bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
