/*
 * An ImageView whose measured size follows a width-to-height ratio, read from XML attributes or
 * setters, measured against either the width or the height.
 */
package com.solrato.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.solrato.base.res.ResIds;

public class RatioImageView extends AppCompatImageView {

    private float ratio = 0;
    private String base;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = context.obtainStyledAttributes(attrs, ResIds.StyleableIds.RatioImageView);
        ratio = t.getFloat(ResIds.StyleableIds.RatioImageView_ratio, 0);
        base = t.getString(ResIds.StyleableIds.RatioImageView_base);
        t.recycle();
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0, which is the default, or below falls back to normal measuring.
        if (ratio > 0) {
            int width, height;
            // Only base "height" derives the width from the height; any other value, null
            // included, derives the height from the width. Example: width 300 and ratio 1.5 give
            // height 200. The spec size is used whatever its mode.
            if ("height".equals(base)) {
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                width = (int) (height * ratio);
            } else {
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                height = (int) (width / ratio);
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
