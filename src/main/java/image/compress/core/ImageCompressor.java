package image.compress.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shrinks images for upload. An image no larger than ignoreBy KB is returned as it is (and so is a
 * file that cannot be decoded as an image); any other is scaled down by a power of two until its
 * longer side is at most 1280 px, turned upright from its EXIF orientation and saved as JPEG
 * (quality 60; PNG keeps PNG) in the cache directory.
 * <pre>
 * ImageCompressor.with(context).load(path).ignoreBy(100).setCompressListener(listener).launch();
 * List&lt;File&gt; files = ImageCompressor.with(context).load(paths).get();   // not on the main thread
 * </pre>
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final String CACHE_DIR = "image_compress";

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreByKb = 100;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        if (path != null) {
            paths.add(path);
        }
        return this;
    }

    public ImageCompressor load(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                load(path);
            }
        }
        return this;
    }

    /**
     * Files up to this size in KB are not compressed.
     */
    public ImageCompressor ignoreBy(int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        return setCompressListener(listener);
    }

    /**
     * Compresses every loaded image on a background thread, reporting to the listener.
     */
    public void launch() {
        final CompressListener target = listener;
        final List<String> sources = new ArrayList<>(paths);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onStart();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String path : sources) {
                    try {
                        final File file = compress(path);
                        if (target != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    target.onSuccess(file);
                                }
                            });
                        }
                    } catch (final IOException | RuntimeException e) {
                        if (target != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    target.onError(e);
                                }
                            });
                        }
                    }
                }
            }
        }, "ImageCompressor").start();
    }

    /**
     * Compresses every loaded image on the calling thread and returns the results in order.
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(compress(path));
        }
        return Collections.unmodifiableList(files);
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("image not found: " + path);
        }
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        bitmap = rotateUpright(bitmap, path);

        boolean png = "image/png".equals(bounds.outMimeType);
        File target = targetFile(png ? ".png" : ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        if (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotateUpright(Bitmap bitmap, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File targetFile(String suffix) throws IOException {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000000) + suffix);
    }
}
