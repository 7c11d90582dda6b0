package com.evvetro.pictureviewer.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * ImageSaver as the web page's save action uses it, with a result callback.
 */
public class AlbumSaver extends ImageSaver {

    /**
     * Result of a save.
     */
    public interface SaveCallback {
        void saveSuccess();

        void saveFail();
    }

    /**
     * Saves an image file into the album.
     */
    public static void saveFile(File file, Context context, SaveCallback callback) {
        boolean ok = saveFile(context, file);
        if (callback == null) return;
        if (ok) {
            callback.saveSuccess();
        } else {
            callback.saveFail();
        }
    }

    /**
     * Saves a bitmap into the album.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveCallback callback) {
        boolean ok = saveBitmap(context, bitmap);
        if (callback == null) return;
        if (ok) {
            callback.saveSuccess();
        } else {
            callback.saveFail();
        }
    }
}
