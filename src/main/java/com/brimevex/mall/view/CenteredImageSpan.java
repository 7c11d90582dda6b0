/*
 * Draws an image span centered on the middle of the text's ascent-to-descent range instead of
 * sitting on the baseline.
 */
package com.brimevex.mall.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        // font metrics of text to be replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's vertical middle, minus half the drawable's bottom bound, which is treated as
        // its height. For example, y=100, ascent=-40, descent=10 gives (110+60)/2=85, and a 30px
        // drawable gives 85-15=70, so it spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
