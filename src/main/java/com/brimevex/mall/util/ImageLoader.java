/*
 * Maps older method names onto the inherited Glide display calls through one lazily created shared
 * instance, and adds two loads that build their own request. Both of those skip a null view, keep
 * the source data in the disk cache, and bind the request to the application context, so it
 * follows the app's lifecycle rather than a screen's.
 */
package com.brimevex.mall.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide loader of {@link com.brimevex.mall.utils.ImageLoader} with the older load* names.
 */
public class ImageLoader extends com.brimevex.mall.utils.ImageLoader {

    private static ImageLoader loader;

    public static ImageLoader getInstance() {
        if (loader == null) {
            loader = new ImageLoader();
        }
        return loader;
    }

    public void loadImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholder) {
        displayWithPlaceholder(url, imageView, placeholder);
    }

    public void loadImage(String url, ImageView imageView, int cornerRadiusDp, int placeholder) {
        displayRounded(url, imageView, cornerRadiusDp, placeholder);
    }

    public void load(String url, ImageView imageView, int placeholder) {
        displayWithPlaceholder(url, imageView, placeholder);
    }

    public void loadAvatar(String url, ImageView imageView) {
        displayAvatar(url, imageView);
    }

    public void loadCircleImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        displayWithPlaceholders(url, imageView, placeholder, placeholder);
    }

    /**
     * Always fetched again into memory (disk cache kept). The placeholder applies only when it is
     * a resource id.
     */
    public void loadImageNoMemoryCacheWithPlaceholder(String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        // skipMemoryCache makes each load decode again, while DiskCacheStrategy.DATA keeps the
        // fetched original on disk, so a repeat load need not download it again.
        RequestOptions options = createRequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // Values without a package byte, such as 0, leave the request with no placeholder or error
        // image.
        if (isResourceId(placeholder)) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Sizes the view to the given width and width/height ratio, and fits the image inside it.
     */
    public void loadFitCenterImage(ImageView imageView, String url, int width, double ratio, int placeholder) {
        if (imageView == null) {
            return;
        }
        // The view is resized only when both numbers are positive and it already has layout
        // params; otherwise the image loads at the view's current size.
        if (width > 0 && ratio > 0) {
            android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = width;
                // Height is width divided by the ratio, truncated, e.g. width 300 and ratio 1.5
                // give 200, and ratio 0.75 gives 400.
                params.height = (int) (width / ratio);
                imageView.setLayoutParams(params);
            }
        }
        RequestOptions options = createRequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        if (isResourceId(placeholder)) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * The unsigned shift keeps only the top byte, e.g. 0x7f010203 gives 0x7f and is accepted,
     * while 0x00123456 gives 0 and is not.
     */
    private static boolean isResourceId(int id) {
        // resource ids carry a package byte (0x7f for the app, 0x01 for android)
        return (id >>> 24) != 0;
    }
}
