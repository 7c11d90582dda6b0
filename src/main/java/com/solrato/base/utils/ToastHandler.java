/*
 * Lazily creates one main-looper Handler that shows toasts for posted messages. A what of 1001
 * shows msg.obj as text briefly, 1002 shows it as text for longer, and 1003 treats msg.obj as a
 * View shown centred. post2 runs any Runnable on the main thread through the same handler.
 */
package com.solrato.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solrato.base.config.AppContextStore;

/**
 * Toast展示Handler
 */
public class ToastHandler {
    private static Handler handler;
    /**
     * Empty array used only as the monitor for lazy creation.
     */
    private static byte[] lock = new byte[0];

    public static Handler getHandler() {
        // Locking makes concurrent first calls from several threads create just one handler.
        synchronized (lock) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Unknown what codes are ignored. Codes 1001 and 1002 call toString on
                        // obj, so obj must not be null.
                        switch (msg.what) {
                            case 1001:
                                Toast.makeText(AppContextStore.getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                                break;
                            case 1002:
                                Toast.makeText(AppContextStore.getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                                break;
                            case 1003:
                                showCenteredToast((View) msg.obj);
                                break;
                        }
                    }
                };
            }
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void showCenteredToast(View view) {
        Toast toast = new Toast(AppContextStore.getContext());
        // Centred with no offset, and the caller's view replaces the default toast layout.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
