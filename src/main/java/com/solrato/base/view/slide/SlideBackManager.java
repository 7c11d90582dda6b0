package com.solrato.base.view.slide;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Puts one {@link SlideBackLayout} at the left edge of an activity's content, a third of the way
 * down, and takes it off again. Only one is shown at a time: attaching removes the previous one.
 */
public class SlideBackManager {

    private static final SlideBackManager INSTANCE = new SlideBackManager();

    private WeakReference<SlideBackLayout> current;

    private SlideBackManager() {
    }

    public static SlideBackManager getInstance() {
        return INSTANCE;
    }

    /** The empty layout now shown on activity; the caller fills it. */
    public SlideBackLayout attach(Activity activity) {
        detach();
        SlideBackLayout layout = new SlideBackLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(layout, params);
        }
        current = new WeakReference<>(layout);
        return layout;
    }

    public void detach() {
        SlideBackLayout layout = current == null ? null : current.get();
        current = null;
        if (layout != null) {
            ViewParent parent = layout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(layout);
            }
        }
    }
}
