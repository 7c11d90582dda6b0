package com.brimevex.mall.view.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of the login page that offers the other ways to log in; it stays hidden until shown,
 * and the page closes it first on back or close (f() tells whether it is showing, d() hides it).
 */
public class SelectOtherLoginPop extends FrameLayout {

    public SelectOtherLoginPop(Context context) {
        this(context, null);
    }

    public SelectOtherLoginPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Whether the layer is showing.
     */
    public boolean f() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides the layer.
     */
    public void d() {
        setVisibility(GONE);
    }
}
