/*
 * Centres an image span on its text line. getSize widens the line's font metrics when the image is
 * taller than the font. draw places the image so its middle meets the middle of ascent to descent.
 * Both use the drawable's bounds, so the drawn position matches the measured one.
 */
package com.brimevex.mall.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image inside text, centred on the text line instead of sitting on its baseline. The
 * drawable must have its bounds set.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.descent - font.ascent;
            int imageHeight = rect.height();
            // For ascent -30, descent 8 and an image 50 high: top = -30 + (38 - 50) / 2 = -36 and
            // the image bottom is 14. The line's ascent becomes -36 and its descent becomes 14.
            int top = font.ascent + (fontHeight - imageHeight) / 2;
            fm.ascent = Math.min(font.ascent, top);
            fm.top = fm.ascent;
            fm.descent = Math.max(font.descent, top + imageHeight);
            fm.bottom = fm.descent;
        }
        // The advance is the right edge of the bounds, which equals the width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // The same offset as getSize, with the baseline y added, so the image lands where the line
        // was sized for it.
        int transY = y + font.ascent + ((font.descent - font.ascent) - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
