package com.github.galnobex.libs.basic.helper;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.github.galnobex.libs.utils.app.AppInitializer;

/**
 * Frees memory held for a screen that is gone (the splash's full-screen images): empties the
 * image memory cache. Does nothing off the main thread or before the app is initialised.
 */
public final class ResourceReleaser {
    private ResourceReleaser() {
    }

    public static void release() {
        Context context = AppInitializer.getInstance().getContext();
        if (context == null || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Glide.get(context).clearMemory();
    }
}
