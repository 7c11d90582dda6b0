/*
 * Shows toasts built from the app's custom layouts, either centred or top-aligned with a confirm
 * icon. Each show first cancels the toast held in currentToast. It tracks the new toast there only
 * when keepRef is true, so the next show replaces a tracked toast. A lifecycle callback registered
 * at class load cancels the tracked toast whenever any activity stops. The shorthand overloads
 * resolve the text and use MainApp's context.
 */
package com.brimevex.mall.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;

public class ToastUtils2 {
    /**
     * Holds the most recent toast shown with keepRef true. It is never reset to null, so later
     * cancels target that same toast until another tracked one replaces it.
     */
    private static Toast currentToast;

    static {
        // Registration runs once, at class load. If MainApp has no context at that moment, no
        // callback is ever registered and toasts are not cancelled when an activity stops.
        MainApp context = MainApp.getContext();
        if (context != null) {
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Stopping any activity, not only the one that showed the toast, hides the
                    // tracked toast.
                    cancelToast();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * {@link #showToast(Context, String, int)}
     *
     * @param resId
     */
    @Deprecated
    public static void showToast(@StringRes int resId) {
        showToast(MainApp.getContext(), getStringOrEmpty(resId), Toast.LENGTH_SHORT);
    }

    /**
     * {@link #showToast(Context, String, int)}
     *
     * @param msg
     */
    @Deprecated
    public static void showToast(String msg) {
        showToast(MainApp.getContext(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * {@link #showToast(Context, String, int)}
     *
     * @param resId
     */
    @Deprecated
    public static void showLongToast(@StringRes int resId) {
        showToast(MainApp.getContext(), getStringOrEmpty(resId), Toast.LENGTH_LONG);
    }

    /**
     * {@link #showToast(Context, String, int)}
     *
     * @param msg
     */
    @Deprecated
    public static void showLongToast(String msg) {
        showToast(MainApp.getContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * {@link #showToast(Context, String, int)}
     *
     * @param msg
     */
    public static void showShortToast(String msg) {
        showToast(MainApp.getContext(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * The toast is long and tracked, so the next show or an activity stop cancels it.
     */
    public static void showCancellableToast(String msg) {
        showLongToast(msg, true);
    }

    public static void showLongToast(String msg, boolean keepRef) {
        showToast(MainApp.getContext(), msg, Toast.LENGTH_LONG, keepRef);
    }

    /**
     * Returns "" when the app context is missing or the lookup throws, such as for an unknown
     * resource id, so the toast still shows with empty text.
     */
    private static String getStringOrEmpty(@StringRes int resId) {
        if (MainApp.getContext() == null) {
            return "";
        }
        try {
            return MainApp.getContext().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 公用toast。Toast的显示时长只有Toast.LENGTH_SHORT和Toast.LENGTH_LONG两种。
     *
     * @param context
     * @param msg
     * @param duration
     */
    public static void showToast(Context context, String msg, int duration) {
        // Tracks the toast by default.
        showToast(context, msg, duration, true);
    }

    /**
     * @param context
     * @param msg
     * @param duration
     * @param keepRef  为true表示如果在一次调用活动前，有另一调用，该调用会被取消。为false表示不保证，即使同时调用，也会一起展示。
     */
    public static void showToast(Context context, String msg, int duration, boolean keepRef) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.custom_toast, null);
        TextView textView = (TextView) view.findViewById(AppResources.IdRes2.toast_msg);
        textView.setText(msg);
        // Cancels the tracked toast even when keepRef is false. For example, show A with keepRef
        // true, then B with false: A is cancelled, B shows and currentToast still holds A. A third
        // show then cancels A again and cannot hide B.
        cancelToast();
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
        if (keepRef) {
            currentToast = toast;
        }
    }

    /**
     * 带确认图标的toast
     *
     * @param context
     * @param msg
     * @param duration
     * @param keepRef  为true表示如果在一次调用活动前，有另一调用，该调用会被取消。为false表示不保证，即使同时调用，也会一起展示。
     */
    public static void showConfirmToast(Context context, String msg, int duration, boolean keepRef) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.custom_toast_layout, null);
        TextView textView = (TextView) view.findViewById(AppResources.IdRes2.toast_msg);
        textView.setText(msg);
        ImageView iconView = (ImageView) view.findViewById(AppResources.IdRes2.toast_image);
        iconView.setImageResource(AppResources.DrawableRes3.ic_custom_toast_confirm);
        cancelToast();
        Toast toast = new Toast(context);
        // Top-aligned with a 142dp offset that DisplayUtils converts to pixels, unlike the centred
        // plain toast.
        toast.setGravity(Gravity.TOP, 0, DisplayUtils.dpToPxRounded(142.0F));
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
        if (keepRef) {
            currentToast = toast;
        }
    }

    /**
     * 取消当前正在显示的Toast
     */
    public static void cancelToast() {
        // Reads the field once into a local, so the null check and cancel act on the same toast.
        Toast toast = currentToast;
        if (toast != null) {
            toast.cancel();
        }
    }

    /** Same as {@link #showToast(int)}. */
    public static void showToastRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showShort(String msg) {
        showShortToast(msg);
    }
}
