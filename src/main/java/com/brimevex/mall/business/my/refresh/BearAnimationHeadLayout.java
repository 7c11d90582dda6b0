package com.brimevex.mall.business.my.refresh;

import android.content.Context;

/**
 * The pull-to-refresh header of the home and channel lists: the animated header of
 * AnimationHeadLayout.
 */
public class BearAnimationHeadLayout extends AnimationHeadLayout {

    public BearAnimationHeadLayout(Context context) {
        super(context);
    }
}
