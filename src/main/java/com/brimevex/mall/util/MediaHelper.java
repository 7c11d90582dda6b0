/*
 * Saves a bitmap to the gallery on a new background thread, then posts the result to the main
 * looper for SaveCallback; the message is the inserted image's uri on success, otherwise a failure
 * reason.
 */
package com.brimevex.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Saves images to the system gallery.
 */
public class MediaHelper {

    public interface SaveCallback {
        void OnSaved(boolean isSuccess, String msg);
    }

    /**
     * Inserts the bitmap into the gallery off the main thread; the callback runs on the main
     * thread with the saved image's uri, or the reason it failed.
     */
    public static void saveBitmapToGallery(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread made
        // the call.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                String msg;
                if (context == null || bitmap == null) {
                    msg = "no image";
                } else {
                    try {
                        // The title is "share_" plus the current epoch millis; the description is
                        // null.
                        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                "share_" + System.currentTimeMillis(), null);
                        // insertImage can return null without throwing, so a null uri also counts
                        // as failure.
                        saved = uri != null;
                        msg = saved ? uri : "insert failed";
                    } catch (Exception e) {
                        // The exception's message may itself be null and is passed on as it is.
                        msg = e.getMessage();
                    }
                }
                final boolean result = saved;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.OnSaved(result, message);
                        }
                    }
                });
            }
        }).start();
    }
}
