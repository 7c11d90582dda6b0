package com.brimevex.mall.business.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.brimevex.mall.business.share.entity.ShareImageEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Turns the image of a share into a local file and that file into the small JPEG bytes the share
 * SDKs take. Both block, so they run off the main thread.
 */
public final class ImageDecoder {

    private ImageDecoder() {
    }

    /**
     * The local path of the entity's image: a given bitmap is written to the cache, a local path
     * is kept and a url is downloaded (through the image cache). Empty when there is no image or it
     * cannot be had, so a share still goes out without one.
     */
    public static String decode(Activity activity, ShareImageEntity entity) {
        if (activity == null || entity == null) {
            return "";
        }
        try {
            if (entity.bitmap != null && !entity.bitmap.isRecycled()) {
                File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    entity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            }
            String source = entity.pathOrUrl;
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            if (source.startsWith("/") || source.startsWith("file://")) {
                return source.startsWith("file://") ? source.substring("file://".length()) : source;
            }
            File file = Glide.with(activity.getApplicationContext()).asFile().load(source).submit().get();
            return file == null ? "" : file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The image at path as JPEG bytes: scaled so its longer side is at most maxSide pixels and
     * compressed (lower quality, then smaller size) until it is at most maxBytes. Null without an
     * image.
     */
    public static byte[] compress2Byte(String path, int maxSide, int maxBytes) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = scale(bitmap, maxSide);
        byte[] bytes = compress(bitmap, maxBytes);
        while (bytes.length > maxBytes && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 50) {
            bitmap = scale(bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight()) * 3 / 4);
            bytes = compress(bitmap, maxBytes);
        }
        bitmap.recycle();
        return bytes;
    }

    private static Bitmap scale(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float ratio = maxSide / (float) longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * JPEG bytes at the highest quality (from 90 down to 10) that fits maxBytes, or the 10 one.
     */
    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
