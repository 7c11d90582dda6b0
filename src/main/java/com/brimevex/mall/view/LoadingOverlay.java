/*
 * Static, process-wide loading overlay. show inflates one shared view, which is kept until
 * dismissed, then sets the message, starts the dots animation, loads the icon and attaches the
 * view to the Activity's content frame; it also hides the soft keyboard. dismiss detaches the view
 * and clears every static reference, so the next show inflates a fresh one. Because all state is
 * static, only one overlay exists at a time. isShowing finds it by its tag among the container's
 * children.
 */
package com.brimevex.mall.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.dots.DotsTextView;

public class LoadingOverlay {

    /**
     * Tag set on the overlay view so that isShowing can recognise it among the content frame's
     * children.
     */
    private static String frameTag = "tag_frame_layout";
    private static View loadingView;
    private static ViewGroup container;
    private static ImageView loadingIcon;
    private static DotsTextView dotsView;

    public static void show(Activity activity, String msg) {
        if (activity == null)
            return;

        if (loadingView == null) {
            try {
                loadingView = activity.getLayoutInflater().inflate(AppResources.LayoutRes2.loading_view , null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView textView = loadingView.findViewById(AppResources.IdRes2.id_tv_loadingmsg);
        dotsView = loadingView.findViewById(AppResources.IdRes2.dots);
        loadingIcon = loadingView.findViewById(AppResources.IdRes2.loading_iv);
        if (loadingIcon != null) {
            ImageLoader.getInstance().displayResource(activity, AppResources.mipmap.ic_bear, loadingIcon);
        }
        if (!dotsView.isPlaying()) {
            dotsView.start();
        }
        textView.setText(msg);
        
        // an overlay that is already attached is removed first and then re-added below
        if (isShowing()) {
            container.removeView(loadingView);
        }
        
        if (loadingView != null) {
            loadingView.setTag(frameTag);
            // The container is looked up again on every show, so a call with a different Activity
            // moves the overlay there after removing it from the old container above.
            container = getContentView(activity);
            container.addView(loadingView);
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void dismiss() {
        if (loadingView != null && container != null) {
            try {
                container.removeView(loadingView);
                // Clearing the view here makes the next show inflate a new one, so a detached view
                // is never re-added.
                loadingView = null;
                container = null;
            } catch (IndexOutOfBoundsException e) {
                loadingView = null;
                container = null;
            }
        }
        
        if (dotsView != null) {
            if (dotsView.isPlaying()) {
                dotsView.stop();
            }
            dotsView = null;
        }
        loadingIcon = null;
    }

    private static ViewGroup getContentView(Activity activity) {
        if (activity != null) {
            return activity.findViewById(android.R.id.content);
        }
        return null;
    }

    public static boolean isShowing() {
        // Only scans the container from the last show; after dismiss the container is null, so
        // this returns false.
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).getTag() != null) {
                    if (container.getChildAt(i).getTag().equals(frameTag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
