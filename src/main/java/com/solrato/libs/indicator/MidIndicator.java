package com.solrato.libs.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A tab strip in the middle of a page. The page calls show() while its list moves and hide() when
 * it rests; the strip draws no moving mark of its own, so its tabs stay shown either way.
 */
public abstract class MidIndicator extends HorizontalScrollView {

    public MidIndicator(Context context) {
        super(context);
    }

    public MidIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
    }

    public void hide() {
    }
}
