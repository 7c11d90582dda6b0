package com.brimevex.mall.business.my.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ratio image view for cells: one side is fixed and the other follows from the ratio
 * (width / height). By default the width is fixed; setFixBy(1) fixes the height instead.
 */
public class RatioImageView extends com.solrato.base.view.RatioImageView {

    /**
     * 1: sizes the layout fixes exactly on both sides win over the ratio; 2 (default): the ratio
     * always wins.
     */
    private int priority = 2;

    public RatioImageView(Context context) {
        super(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * @param fixBy 1 keeps the height and derives the width, anything else keeps the width
     */
    public void setFixBy(int fixBy) {
        setBase(fixBy == 1 ? "height" : "width");
        requestLayout();
    }

    public void setRatio(float ratio, int priority) {
        this.priority = priority;
        setRatio(ratio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (priority == 1
                && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
