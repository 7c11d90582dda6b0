/*
 * Shows toasts. Most methods forward to ToastUtils2, while showToast(String) and showLongToast
 * draw a custom reward layout with a "+ " lead. The reward and custom-view toasts share one static
 * Toast: showRewardToast reuses it and showCustomView replaces it, so cancelToast hides whichever
 * of them was shown last. The enabled switch gates only those two paths, and two one-shot flags
 * shape the next reward toast.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;

public class ToastUtils {

    /**
     * The last toast created here; null until the first reward or custom-view toast.
     */
    private static Toast toast;

    /**
     * Checked only by showRewardToast and showCustomView; forwarded toasts ignore it.
     */
    public static boolean enabled = true;

    /** One-shot: the next reward toast sits in the upper part of the screen. */
    public static boolean isUpHeight;

    /** One-shot: the next reward toast shows its text as given, without the "+ " lead. */
    public static boolean disableDefaultHint;

    public static void show(String msg) {
        ToastUtils2.showToast(msg);
    }

    public static void showShortToast(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    public static void showText(String msg) {
        ToastUtils2.showToast(msg);
    }

    public static void showText(int resId) {
        ToastUtils2.showToast(resId);
    }

    public static void showMessage(String msg) {
        ToastUtils2.showToast(msg);
    }

    public static void showError(int resId) {
        ToastUtils2.showToast(resId);
    }

    public static void showToast(int resId) {
        ToastUtils2.showToast(resId);
    }

    /**
     * Unlike show and showMessage, this goes to the reward layout, so "10" appears as "+ 10".
     */
    public static void showToast(String str) {
        showRewardToast(MainApp.getContext(), str, Toast.LENGTH_SHORT, -1);
    }

    public static void showLongToast(String str) {
        showRewardToast(MainApp.getContext(), str, Toast.LENGTH_LONG, -1);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private static void showRewardToast(Context context, String str, int duration, int layoutId) {
        // Returns before the flags are read. While disabled, isUpHeight and disableDefaultHint
        // stay set and apply to the next reward toast that is shown.
        if (context == null || !enabled) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        View mInfoLayoutView = inflater.inflate(AppResources.LayoutRes2.custom_reward_toast, null);
        TextView textView = mInfoLayoutView.findViewById(AppResources.IdRes2.toast_msg);
        textView.setText(disableDefaultHint ? str : "+ " + str);
        disableDefaultHint = false;
        // Reuses the shared toast, including one last set by showCustomView, and creates it with
        // the first context passed only when none exists.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // A raised toast moves up by a quarter of the screen height from the center; for example,
        // a 2400 px tall screen gives a y offset of -600.
        toast.setGravity(Gravity.CENTER, 0, isUpHeight ? -context.getResources().getDisplayMetrics().heightPixels / 4 : 0);
        isUpHeight = false;
        toast.setDuration(duration);
        toast.setView(mInfoLayoutView);
        toast.show();
    }

    /**
     * Shows a view as a toast at the given gravity and offsets for about durationMillis (a toast
     * cannot stay longer than the system's long duration). With replacePrevious the toast shown
     * before is cancelled first.
     */
    public static void showCustomView(Context context, View view, int gravity, int xOffset, int yOffset,
                                      int durationMillis, boolean replacePrevious) {
        if (context == null || view == null || !enabled) return;
        if (replacePrevious) {
            cancelToast();
        }
        final Toast custom = new Toast(context.getApplicationContext());
        custom.setView(view);
        custom.setGravity(gravity, xOffset, yOffset);
        // Durations above 2000 ms choose the long length, and anything else the short one; for
        // example, 1500 gives the short length and a cancel at 1500 ms.
        custom.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Stored so that a later cancelToast call or replacePrevious can hide this toast.
        toast = custom;
        custom.show();
        if (durationMillis > 0) {
            // The delayed cancel runs on the main looper and targets only this toast, even if the
            // shared field has moved on. With zero or less, no cancel is posted and the system
            // length decides.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    custom.cancel();
                }
            }, durationMillis);
        }
    }

    public static void cancelToast() {
        // Hides only the toast in the shared field, never one shown through ToastUtils2.
        if (toast != null) {
            toast.cancel();
        }
    }
}
