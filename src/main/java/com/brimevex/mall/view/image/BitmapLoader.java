/*
 * Singleton FrameLoader that turns a request URL into a list of scaled frames for the gif library.
 * The work runs as a one-shot RxJava chain on the io scheduler. Glide downloads the file,
 * GifDecoder splits it into frames (or a still image becomes a single frame), and every frame is
 * rescaled to the requested width and height. The callback gets the URL and the frames on the main
 * thread. A failed download yields an empty list, while an exception in the decoding step goes to
 * the empty error handler and the callback is not called.
 */
package com.brimevex.mall.view.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.solrato.libs.gif.decoder.GifDecoder;
import com.solrato.libs.gif.decoder.GifFrame;
import com.solrato.libs.gif.loader.FrameLoader;
import com.solrato.libs.gif.loader.FramesCallback;
import com.solrato.libs.gif.loader.LoadRequest;
import com.brimevex.mall.app.MainApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapLoader implements FrameLoader {

    private BitmapLoader() {
    }

    private static class SingletonHolder {
        static BitmapLoader INSTANCE = new BitmapLoader();
    }

    public static BitmapLoader getInstance() {
        return BitmapLoader.SingletonHolder.INSTANCE;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadBitmaps(LoadRequest request, FramesCallback callback) {
        // A null request or an empty URL returns without invoking the callback.
        if (request == null || TextUtils.isEmpty(request.url)) {
            return;
        }
        final String url = request.url;
        final int width = request.width;
        final int height = request.height;
        // just only starts the chain; the first map ignores the emitted value.
        Observable.just("")
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        try {
                            // get blocks until the download finishes, which is acceptable here
                            // because subscribeOn runs this map on an io thread.
                            return Glide.with(MainApp.getContext())
                                    .load(url)
                                    .downloadOnly(request.width, request.height)
                                    .get();
                        } catch (Exception e) {
                            // A failed download becomes a File with an empty path, which the next
                            // step reads as no frames.
                            return new File("");
                        }
                    }
                })
                .map(new Function<File, List<GifFrame>>() {
                    @Override
                    public List<GifFrame> apply(File file) throws Exception {
                        // An empty path marks the failed download; the resulting empty list still
                        // reaches the callback.
                        if (TextUtils.isEmpty(file.getPath())) {
                            return new ArrayList<>();
                        }
                        FileInputStream inputStream = new FileInputStream(file);
                        GifDecoder gifDecoder = new GifDecoder();
                        gifDecoder.read(inputStream);
                        ArrayList<GifFrame> frames = new ArrayList<>();
                        if (gifDecoder.getFrames() != null && gifDecoder.getFrames().size() > 0) {
                            frames.addAll(gifDecoder.getFrames());
                        } else {
                            FileInputStream stillStream = new FileInputStream(file);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(stillStream);
                            } finally {
                                stillStream.close();
                            }
                            if (bitmap != null) {
                                frames.add(new GifFrame(bitmap, -1));
                            }
                        }
                        ArrayList<GifFrame> result = new ArrayList<>(frames.size());
                        for (GifFrame frame : frames) {
                            // Each frame's bitmap is replaced by a copy scaled exactly to the
                            // requested size, without keeping the aspect ratio. createScaledBitmap
                            // throws for a width or height of 0 or less, and that error ends in
                            // the empty handler.
                            frame.bitmap = Bitmap.createScaledBitmap(frame.bitmap, width, height, true);
                            result.add(frame);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GifFrame>>() {
                    @Override
                    public void accept(List<GifFrame> frames) throws Exception {
                        // The callback is null-checked only here, so the load still runs when no
                        // callback is given.
                        if (callback != null) {
                            callback.onFramesLoaded(url, frames);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }
}
