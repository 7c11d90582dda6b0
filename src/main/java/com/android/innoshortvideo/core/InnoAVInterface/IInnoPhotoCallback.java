package com.android.innoshortvideo.core.InnoAVInterface;

import android.graphics.Bitmap;

/**
 * Receives a photo taken from the session's picture, on the main thread.
 */
public interface IInnoPhotoCallback {

    void onPhoto(Bitmap bitmap);
}
