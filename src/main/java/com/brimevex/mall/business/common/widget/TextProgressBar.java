/*
 * Draws an optional label at each horizontal end of a ProgressBar, on top of the bar drawn by the
 * parent class. The text colour and size come from the TextProgressBar styleable attributes when
 * the view is inflated from XML. After that they can be changed through the setters, which update
 * the shared Paint. Both labels are re-measured into one reused Rect on every draw so that each is
 * centred vertically.
 */
package com.brimevex.mall.business.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;

/**
 * 设置文字的ProgressBar
 */
public class TextProgressBar extends ProgressBar {
    /**
     * Black and 15 are the fallbacks when no attributes are supplied; 15 is applied as raw pixels,
     * not as sp.
     */
    private int textColor = Color.BLACK;
    private float textSize = 15F;
    private Paint textPaint = new Paint();
    private String leftText;
    private String rightText;
    /**
     * Scratch rectangle reused for measuring each label, so that no object is allocated during
     * onDraw.
     */
    private Rect bounds = new Rect();
    /**
     * Gap between each label and its edge of the view.
     */
    private int padding = DisplayUtils.dpToPxDefault(5f);

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before the Paint is set up below; otherwise the Paint would keep
        // the defaults.
        setAttrs(attrs);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        invalidate();
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    AppResources.styleable.TextProgressBar,
                    0, 0);
            textColor = typedArray.getColor(AppResources.styleable.TextProgressBar_textColor, Color.BLACK);
            // getDimension returns pixels already converted from the unit given in XML.
            textSize = typedArray.getDimension(AppResources.styleable.TextProgressBar_textSize, 15F);
            typedArray.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(leftText)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(leftText, 0, leftText.length(), bounds);
            // Centres the glyph box on the view's midline. For example, with height 40 and bounds
            // from -20 to 0, centerY is -10, so y = 30 and the text occupies 10 to 30 around the
            // midline at 20.
            int y = (getHeight() / 2) - bounds.centerY();
            canvas.drawText(leftText, padding, y, textPaint);
        }

        if (!TextUtils.isEmpty(rightText)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.getTextBounds(rightText, 0, rightText.length(), bounds);
            int y = (getHeight() / 2) - bounds.centerY();
            // With RIGHT alignment, x is the end of the text, so the right label ends one padding
            // from the right edge.
            canvas.drawText(rightText, getWidth() - padding, y, textPaint);
        }
    }

    public void setText(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
        // postInvalidate lets this be called from any thread; either label may be null or empty,
        // and it is then skipped.
        postInvalidate();
    }

    /**
     * Nothing is redrawn here; the new colour shows on the next draw, for example after setText.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
