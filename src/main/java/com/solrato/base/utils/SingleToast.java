/*
 * Shows messages through one shared Toast that is reused and cancelled after a timeout in
 * milliseconds, and restarts that timeout on each call.
 */
package com.solrato.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solrato.base.config.AppContextStore;

/**
 * 单例Toast，超时后自动取消
 */

public class SingleToast {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
            toast = null;
        }
    };

    public static void show(String msg) {
        showToast(msg, 1000);
    }

    public static void showToast(final String msg, final int timeout) {
        // Removing the pending hide restarts the timer: a show at 0 ms and another at 600 ms hide
        // at 1600 ms.
        handler.removeCallbacks(hideToastTask);
        if (toast == null) {
            toast = Toast.makeText(AppContextStore.getContext(), msg, Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        handler.postDelayed(hideToastTask, timeout);
        toast.show();
    }
}
