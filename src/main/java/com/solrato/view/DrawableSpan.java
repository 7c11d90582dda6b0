/*
 * Extends ImageSpan so the drawable's vertical centre lines up with the centre of the surrounding
 * text. getSize widens the line's font metrics enough to fit the drawable, and draw then shifts
 * the canvas to that centre.
 */
package com.solrato.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * Shows a drawable in place of its text, centred on the text line.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int centre = pfm.ascent + textHeight / 2;
            // With ascent -20, descent 6 and a drawable 40 px high: the centre is -7, the ascent
            // becomes min(-20, -27) = -27 and the descent max(6, 13) = 13.
            fm.ascent = Math.min(pfm.ascent, centre - height / 2);
            fm.descent = Math.max(pfm.descent, centre + height - height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the right edge of the drawable's bounds, so those bounds must be set
        // before layout.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The ascent is negative and measured from the baseline y, so this is the text's midpoint
        // on the canvas.
        int centre = y + (fm.ascent + fm.descent) / 2;
        int transY = centre - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
