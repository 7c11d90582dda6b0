/*
 * Renders a short string as a small badge bitmap: the text is measured at 10sp, padded on every
 * side, and drawn inside a rounded outline, with the outline and the text both in the given color.
 * The bitmap's size comes from the text bounds plus padding, so longer text gives a wider badge.
 */
package com.brimevex.mall.utils.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.brimevex.mall.utils.DisplayUtils;

public class BadgeBitmapFactory {

    //水平边距
    private static final int DEFAULT_SIZE_PADDING_HORIZONTAL = 4;
    //垂直边距
    private static final int DEFAULT_SIZE_PADDING_VERTICAL = 2;

    /**
     * Returns a new ARGB_4444 bitmap sized to the text; text must not be null because its length
     * is read before any drawing.
     */
    public static Bitmap createTextBadge(Context context, String text, int backgroundColor){
        context.getResources();
        // The padding density comes from the system resources' display metrics, while the text
        // size is converted through the passed context.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.spToPx(context, 10.0F));

        Rect textBounds = new Rect();

        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        // Casting truncates: at density 2.75, 4 dp becomes 11 px and 2 dp becomes 5 px.
        int horizontalPadding = (int) (DEFAULT_SIZE_PADDING_HORIZONTAL * displayMetrics.density);
        int verticalPadding = (int) (DEFAULT_SIZE_PADDING_VERTICAL * displayMetrics.density);

        // Example: at density 2 with text bounds of 40x14, the padding is 8 and 4 px, so the
        // bitmap is 56x22.
        RectF backgroundRect =new RectF(
                0,
                0,
                2 * horizontalPadding + textBounds.width(),
                2 * verticalPadding + textBounds.height());

        Bitmap bitmap = Bitmap.createBitmap((int)backgroundRect.width(), (int)backgroundRect.height(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        textPaint.setColor(backgroundColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(DisplayUtils.dpToPxDefault(1.0F));
        // The outline is inset by 1dp on each side so the 1dp stroke, which is centered on the
        // path, stays inside the bitmap; the corner radius equals the vertical padding.
        canvas.drawRoundRect(
                DisplayUtils.dpToPxDefault(1.0F),
                DisplayUtils.dpToPxDefault(1.0F),
                2 * horizontalPadding + textBounds.width() - DisplayUtils.dpToPxDefault(1.0F),
                2 * verticalPadding + textBounds.height() - DisplayUtils.dpToPxDefault(1.0F),
                verticalPadding,
                verticalPadding,
                textPaint);

        textPaint.setColor(backgroundColor);
        // The same paint is switched to FILL so the glyphs come out solid rather than outlined.
        textPaint.setStyle(Paint.Style.FILL);
        // The baseline is measured up from the bottom: the height minus half the font descent,
        // minus the vertical padding, minus one pixel.
        canvas.drawText(
                text,
                horizontalPadding,
                backgroundRect.height() - fontMetricsInt.descent / 2 - verticalPadding - 1,
                textPaint);
        return bitmap;
    }

}
