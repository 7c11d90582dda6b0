package com.solrato.util;

import android.view.animation.Animation;

import com.solrato.anim.AnimationFactory;

/**
 * The page enter animation of {@link AnimationFactory} under its createAnimation name.
 */
public class AnimationUtils extends AnimationFactory {

    public static Animation createAnimation() {
        return enterAnimation();
    }
}
