/*
 * Plays the viewer's enter and exit animations on the first child of the screen's content view, or
 * on the content view itself when it has no child. The animation started last is kept in a static
 * field so release() can cancel it. The exit animation's listener finishes the screen when it
 * ends, so cancelling through release also drops that finish.
 */
package com.evvetro.pictureviewer.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.solrato.anim.AnimationFactory;

/**
 * The picture viewer's enter and exit animation for any screen: the content grows in when the
 * screen opens and shrinks away before it finishes.
 */
public class SwitchLayoutHelper {

    /**
     * This field is shared across screens, so a newer animation replaces the reference to an older
     * one.
     */
    private static Animation running;

    private static View content(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout the screen set as its content.
        if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0) {
            return ((ViewGroup) root).getChildAt(0);
        }
        return root;
    }

    public static void enterSwitchLayout(Activity activity) {
        if (activity == null) return;
        View view = content(activity);
        if (view == null) return;
        Animation animation = AnimationFactory.enterAnimation();
        running = animation;
        view.startAnimation(animation);
    }

    /**
     * Plays the exit animation, then finishes the screen when finish is set.
     */
    public static void exitSwitchLayout(final Activity activity, final boolean finish) {
        if (activity == null) return;
        View view = content(activity);
        if (view == null) {
            // With no view to animate, the screen finishes at once.
            if (finish) activity.finish();
            return;
        }
        Animation animation = AnimationFactory.exitAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                running = null;
                // Skips finish when the screen is already finishing.
                if (finish && !activity.isFinishing()) activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        running = animation;
        view.startAnimation(animation);
    }

    public static void setupLayout(Activity activity) {
        enterSwitchLayout(activity);
    }

    public static void finishActivity(Activity activity, boolean finish) {
        exitSwitchLayout(activity, finish);
    }

    /**
     * Stops a running animation when its screen goes away.
     */
    public static void release() {
        if (running != null) {
            // The listener is removed before cancel, so an end event fired by cancel does not
            // finish the screen.
            running.setAnimationListener(null);
            running.cancel();
            running = null;
        }
    }
}
