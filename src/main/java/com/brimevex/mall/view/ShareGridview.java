package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of share channels at the bottom of a share page; it shows all its rows instead of
 * scrolling (see GridViewForScrollView).
 */
public class ShareGridview extends GridViewForScrollView {

    public ShareGridview(Context context) {
        super(context);
    }

    public ShareGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
