/*
 * Callback that receives the bitmap when an image download completes.
 */
package com.brinotia.innotechpush.sdk;

import android.graphics.Bitmap;

/**
 * 下载图片回调
 */
public interface ImageLoadCallback {
    void onResult(Bitmap bitmap);
}
