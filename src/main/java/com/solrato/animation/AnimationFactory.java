package com.solrato.animation;

import android.view.animation.Animation;

/**
 * The page animations of {@link com.solrato.anim.AnimationFactory} under their create* names.
 */
public class AnimationFactory extends com.solrato.anim.AnimationFactory {

    public static Animation createEnterAnimation() {
        return enterAnimation();
    }

    public static Animation createExitAnimation() {
        return exitAnimation();
    }
}
