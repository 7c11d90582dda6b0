/*
 * Shows toasts on the main thread from any thread through one lazily created Handler bound to the
 * main looper. Senders post a Message whose what field selects a short text toast, a long text
 * toast or a centered custom-view toast, with the text or the View in obj. post2 runs any code on
 * that same thread.
 */
package com.solrato.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solrato.base.env.AppContext;

public class ToastUtil {

    private static Handler handler;
    private static byte[] lock = new byte[0];
    public static Handler getHandler() {
        // Creation is synchronized so that concurrent first callers share one handler.
        synchronized (lock) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1001:
                                // msg.obj must be non-null here, since toString is called on it.
                                Toast.makeText(AppContext.getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                                break;
                            case 1002:
                                Toast.makeText(AppContext.getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                                break;
                            case 1003:
                                showView((View)msg.obj);
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
            return handler;
        }
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void showView(View v){
        Toast toast=new Toast(AppContext.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
