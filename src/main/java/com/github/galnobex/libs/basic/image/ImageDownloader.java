package com.github.galnobex.libs.basic.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.github.galnobex.libs.basic.net.error.NetCustomerException;
import com.github.galnobex.libs.utils.app.AppInitializer;

import java.io.File;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads an image into the image disk cache and hands back the cached file.
 */
public final class ImageDownloader {
    private ImageDownloader() {
    }

    /**
     * width is the widest the image will be shown; the file is the original either way. Runs on
     * the io scheduler.
     */
    public static Observable<File> download(final String url, final int width) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                Context context = AppInitializer.getInstance().getContext();
                if (context == null || url == null || url.isEmpty()) {
                    throw new NetCustomerException("Image " + url + " can not be downloaded");
                }
                // A local path loads as a File: Glide turns no local stream into a File.
                File local = new File(url);
                return Glide.with(context).asFile().load(local.isFile() ? local : url).submit().get();
            }
        }).subscribeOn(Schedulers.io());
    }
}
