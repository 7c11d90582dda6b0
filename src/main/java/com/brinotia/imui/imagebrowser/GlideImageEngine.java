/*
 * Shows the progress view and starts a Glide load of the URL into the image view. Whichever
 * listener callback Glide calls, success or failure, hides the progress view again.
 */
package com.brinotia.imui.imagebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads browser images with Glide, showing the progress view until the image is in or failed.
 */
public class GlideImageEngine implements MNImageBrowser.ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        // The progress view is optional; every use of it is null-checked.
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressView != null) progressView.setVisibility(View.GONE);
                // Returning false in both callbacks lets Glide handle the result as usual, so the
                // image or any error drawable still reaches imageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressView != null) progressView.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
