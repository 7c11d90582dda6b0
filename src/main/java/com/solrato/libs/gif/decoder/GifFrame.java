package com.solrato.libs.gif.decoder;

import android.graphics.Bitmap;

/**
 * One decoded frame and how long it shows, in milliseconds (-1 for a still image).
 */
public class GifFrame {
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
