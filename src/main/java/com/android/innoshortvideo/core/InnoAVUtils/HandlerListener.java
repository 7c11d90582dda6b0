package com.android.innoshortvideo.core.InnoAVUtils;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the kit's callbacks on the main thread.
 */
public class HandlerListener {

    private static final HandlerListener INSTANCE = new HandlerListener();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerListener getInstance() {
        return INSTANCE;
    }

    public void handle(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
