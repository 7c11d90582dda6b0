package com.solrato.libs.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A tab strip in the middle of a page that the page hides while its sticky copy is on screen.
 */
public abstract class MidIndicator extends HorizontalScrollView {

    public MidIndicator(Context context) {
        super(context);
    }

    public MidIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Keeps its space, so the list below does not jump. */
    public void hide() {
        setVisibility(INVISIBLE);
    }
}
