/*
 * Reuses the parent's pull-to-refresh animation and only recolours it: every constructor defers to
 * the matching parent constructor and then calls whiten to set both paints to white.
 */
package com.brimevex.mall.business.my.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The pull-to-refresh animation of AnimationHeadRedView drawn in white, for headers over a dark or
 * coloured background.
 */
public class AnimationHeadWhiteView extends AnimationHeadRedView {

    public AnimationHeadWhiteView(Context context) {
        super(context);
        whiten();
    }

    public AnimationHeadWhiteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        whiten();
    }

    public AnimationHeadWhiteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        whiten();
    }

    /**
     * Runs last in each constructor, so both paints hold white once construction finishes.
     */
    private void whiten() {
        paint.setColor(Color.WHITE);
        paint2.setColor(Color.WHITE);
    }
}
