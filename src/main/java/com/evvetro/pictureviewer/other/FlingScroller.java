/*
 * Wraps an OverScroller made for the given context. A fling counts as running until the scroller
 * reports that it has finished.
 */
package com.evvetro.pictureviewer.other;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Drives a fling of a zoomed picture.
 */
public class FlingScroller {

    protected final OverScroller scroller;

    public FlingScroller(Context context) {
        scroller = new OverScroller(context);
    }

    public boolean isScrolling() {
        return !scroller.isFinished();
    }
}
