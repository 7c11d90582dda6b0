package com.evvetro.pictureviewer.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * ImageSaver under the short names the web page's save action uses, with a result callback.
 */
public class a_2 extends ImageSaver {

    /**
     * Result of a save.
     */
    public interface a_3 {
        void saveSuccess();

        void saveFail();
    }

    /**
     * Saves an image file into the album.
     */
    public static void a(File file, Context context, a_3 callback) {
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
    public static void a(Context context, Bitmap bitmap, a_3 callback) {
        boolean ok = saveBitmap(context, bitmap);
        if (callback == null) return;
        if (ok) {
            callback.saveSuccess();
        } else {
            callback.saveFail();
        }
    }
}
