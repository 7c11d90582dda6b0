/*
 * Draws a rounded bubble with a downward triangle and one line of text, with sizes fixed in dp and
 * sp. setContentView stores the text and asks for a new layout and a redraw. onMeasure then sizes
 * the view to the text. onDraw fills the bubble and arrow, ellipsizes the text and centres it
 * vertically in the bubble part.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A one-line text in a red rounded bubble whose small triangle points down from the middle of its
 * bottom edge, e.g. the hint above the buy button of a goods page. It measures to the text plus
 * padding and triangle; a text too wide is cut with an ellipsis.
 */
public class TextBubbleView extends View {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    /**
     * Pixel sizes are computed once from the density in the constructor.
     */
    private final float paddingH;
    private final float paddingV;
    private final float arrowWidth;
    private final float arrowHeight;
    private final float radius;

    /**
     * Never null, because setContentView maps null to an empty string.
     */
    private String content = "";

    public TextBubbleView(Context context) {
        this(context, null);
    }

    public TextBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paddingH = 8 * density;
        paddingV = 4 * density;
        arrowWidth = 8 * density;
        arrowHeight = 5 * density;
        radius = 4 * density;
        bubblePaint.setColor(0xFFFF0E48);
        textPaint.setColor(0xFFFFFFFF);
        // 11sp converted to px, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The text shown in the bubble.
     */
    public void setContentView(String text) {
        content = text == null ? "" : text;
        // The measured width depends on the text, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // For example, text of 60px with paddingH of 24px at density 3 gives 60 + 48 = 108px.
        int width = (int) Math.ceil(textPaint.measureText(content) + paddingH * 2);
        // The text height is descent minus ascent (ascent is negative), plus the vertical padding
        // on both sides and the arrow strip.
        int height = (int) Math.ceil(fm.descent - fm.ascent + paddingV * 2 + arrowHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The bubble takes the height minus the arrow strip, and the triangle fills that strip.
        float bottom = getHeight() - arrowHeight;
        box.set(0, 0, width, bottom);
        canvas.drawRoundRect(box, radius, radius, bubblePaint);
        float center = width / 2;
        path.reset();
        // The triangle's base is arrowWidth wide, centred on the bubble's bottom edge, and its tip
        // touches the bottom of the view.
        path.moveTo(center - arrowWidth / 2, bottom);
        path.lineTo(center, getHeight());
        path.lineTo(center + arrowWidth / 2, bottom);
        path.close();
        canvas.drawPath(path, bubblePaint);

        // The available width is clamped at 0, so a view narrower than its padding ellipsizes to
        // nothing instead of getting a negative width.
        CharSequence shown = TextUtils.ellipsize(content, new android.text.TextPaint(textPaint), Math.max(0, width - paddingH * 2), TextUtils.TruncateAt.END);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Vertical centring in the bubble: with ascent -30 and descent 8, the baseline is bottom/2
        // + 11.
        float baseline = bottom / 2 - (fm.ascent + fm.descent) / 2;
        // Text starts at the left padding, so it sits on the left when the view is made wider than
        // the text.
        canvas.drawText(shown, 0, shown.length(), paddingH, baseline, textPaint);
    }
}
