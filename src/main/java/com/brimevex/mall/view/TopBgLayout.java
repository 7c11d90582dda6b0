package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical bar layout at the top of a page (title bars, the home header): a LinearLayout that
 * stacks its rows top to bottom.
 */
public class TopBgLayout extends LinearLayout {

    public TopBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
