/*
 * Writes pictures into the public Pictures/SolraTo album, either as a bitmap re-encoded as JPEG or
 * as an image file copied byte for byte. Both paths get an output stream from open(), write to it,
 * close it and then call Target.finish to publish the entry. On any failure, discard() removes the
 * half-written entry. From Android 10 the entry is a MediaStore row kept pending until it is
 * finished; before that it is a plain file announced to the media scanner.
 */
package com.evvetro.pictureviewer.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves pictures into the phone's album (Pictures/SolraTo).
 */
public class ImageSaver {

    private static final String ALBUM = "SolraTo";

    /**
     * Saves the bitmap as a JPEG; true when it is in the album.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // Null input fails without touching storage.
        if (context == null || bitmap == null) return false;
        OutputStream out = null;
        Target target = null;
        try {
            // The name comes from the current milliseconds, so two saves in the same millisecond
            // get the same name.
            target = open(context, "IMG_" + System.currentTimeMillis() + ".jpg", "image/jpeg");
            if (target == null) return false;
            out = target.out;
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Closing here flushes the data before finish publishes the entry. Nulling the stream
            // lets the catch and finally blocks skip it.
            out = null;
            if (!ok) {
                // A failed compress leaves a partial entry behind, so it is removed.
                discard(context, target);
                return false;
            }
            target.finish(context);
            return true;
        } catch (Exception e) {
            closeQuietly(out);
            discard(context, target);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Saves the bitmap and says the result in a toast.
     */
    public static void saveBitmapWithToast(final Context context, Bitmap bitmap) {
        if (context == null) return;
        // The save runs on the calling thread; only the toast is posted to the main looper.
        final boolean ok = saveBitmap(context, bitmap);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), ok ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies an image file into the album as it is; true when it is there.
     */
    public static boolean saveFile(Context context, File file) {
        // A missing path or a directory fails at once.
        if (context == null || file == null || !file.isFile()) return false;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read for size and MIME type; no pixels are
        // decoded.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // A file that BitmapFactory cannot read as an image leaves no positive width and is
        // refused.
        if (bounds.outWidth <= 0) return false;
        String mime = bounds.outMimeType != null ? bounds.outMimeType : "image/jpeg";
        // The extension follows the MIME type: image/png gives .png. Any other type, such as
        // image/bmp, gets .jpg but keeps its own MIME type.
        String ext = mime.endsWith("png") ? ".png" : mime.endsWith("gif") ? ".gif" : mime.endsWith("webp") ? ".webp" : ".jpg";
        InputStream in = null;
        OutputStream out = null;
        Target target = null;
        try {
            target = open(context, "IMG_" + System.currentTimeMillis() + ext, mime);
            if (target == null) return false;
            out = target.out;
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which stops the copy.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            // The entry is published only after the stream is closed, so no reader sees a partial
            // file.
            target.finish(context);
            return true;
        } catch (Exception e) {
            closeQuietly(out);
            discard(context, target);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Where a new album entry is written: a MediaStore row from Android 10, a file in the public
     * Pictures folder before.
     */
    private static final class Target {
        /**
         * out is always set. uri is set only from Android 10, and file only before that, which
         * tells finish and discard which path to take.
         */
        OutputStream out;
        Uri uri;
        File file;

        void finish(Context context) {
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                // Clearing IS_PENDING makes the finished row visible to other apps.
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, done, null, null);
            } else if (file != null) {
                // Before Android 10 the file is only indexed once the media scanner is told about
                // it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
    }

    private static Target open(Context context, String name, String mime) throws Exception {
        Target target = new Target();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM);
            // The row stays hidden from other apps while it is being written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            target.uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null from insert or openOutputStream makes open return null, and both save methods
            // then return false.
            if (target.uri == null) return null;
            target.out = resolver.openOutputStream(target.uri);
            return target.out != null ? target : null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        // If the album folder cannot be created, the save fails.
        if (!dir.exists() && !dir.mkdirs()) return null;
        target.file = new File(dir, name);
        target.out = new FileOutputStream(target.file);
        return target;
    }

    /**
     * This runs only on failure paths, so its own errors are ignored and the original false result
     * stands.
     */
    private static void discard(Context context, Target target) {
        if (target == null) return;
        try {
            if (target.uri != null) {
                context.getContentResolver().delete(target.uri, null, null);
            } else if (target.file != null) {
                target.file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
