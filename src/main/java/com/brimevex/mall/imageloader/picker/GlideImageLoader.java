/*
 * Implements the image picker's loader interface with Glide: both loadImage overloads load a Uri
 * into an ImageView with a default placeholder and error drawable and no fade, and the two factory
 * methods create the views the picker fills.
 */
package com.brimevex.mall.imageloader.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norrotia.imagepicker.ImageLoader;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;

public class GlideImageLoader implements ImageLoader {
    public GlideImageLoader() {
    }

    @Override
    public void loadImage(ImageView imageView, Uri resource, int proSize, int screenSize) {
        RequestOptions options = new RequestOptions();
        // override makes Glide decode to proSize by screenSize pixels instead of the view's
        // measured size.
        options.placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .override(proSize,screenSize);
        // Using the application context ties requests to the app rather than to an activity or
        // fragment lifecycle.
        Glide.with(MainApp.getContext())
                .load(resource)
                .apply(options)
                .transition(new DrawableTransitionOptions().dontTransition()) // 关闭渐变
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, Uri resource) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default);
        Glide.with(MainApp.getContext())
                .load(resource)
                .apply(options)
                .transition(new DrawableTransitionOptions().dontTransition()) // 关闭渐变
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // Center crop fills the view and trims overflow, while the preview view keeps ImageView's
        // default fitCenter.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public ImageView createPreviewImageView(Context context) {
        return new ImageView(context);
    }
}
