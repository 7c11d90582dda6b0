/*
 * Loads remote images into an ImageView with Glide, using the Context of the IIMProvider service
 * that ARouter returns on each call. loadImage cross-fades in, keeps memory caching on and stores
 * the fetched source data on disk. loadRoundImage crops to a circle, bypasses the memory cache and
 * shows the default_header image while loading and on failure.
 */
package com.brinotia.im.util;

import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinotia.im.R;
import com.provider.IIMProvider;

/**
 * desc: 图片加载工具类
 */

public class BrinotiaIMImageLoader {


    /**
     * Only static helpers are offered, so instances cannot be created.
     */
    private BrinotiaIMImageLoader() {

    }

    private static RequestOptions getRequestOptions() {

        return new RequestOptions();
    }

    /**
     * Looked up anew on every load rather than held in a field.
     */
    private static IIMProvider getProvider() {
        return ARouter.getInstance().navigation(IIMProvider.class);
    }

    public static void loadImage(String url, ImageView imageView) {

        // DATA keeps the downloaded original on disk, not the transformed result.
        RequestOptions options = getRequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(getProvider().getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundImage(String url, ImageView imageView) {

        // With memory caching skipped, a repeated load reads from disk or the network again.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .circleCrop()
                .placeholder(R.mipmap.default_header)
                .error(R.mipmap.default_header);

        Glide.with(getProvider().getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

}
