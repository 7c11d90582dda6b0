package com.norrotia.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The picker's ImageLoader under the short method names the app's loaders implement:
 * a(Context) makes a grid cell, b(Context) a preview view, a(view, uri[, width, height]) loads.
 */
public interface c_2 extends ImageLoader {

    ImageView a(Context context);

    ImageView b(Context context);

    void a(ImageView imageView, Uri imageUri);

    void a(ImageView imageView, Uri imageUri, int reWidth, int reHeight);

    @Override
    default ImageView createImageView(Context context) {
        return a(context);
    }

    @Override
    default ImageView createPreviewImageView(Context context) {
        return b(context);
    }

    @Override
    default void loadImage(ImageView imageView, Uri imageUri) {
        a(imageView, imageUri);
    }

    @Override
    default void loadImage(ImageView imageView, Uri imageUri, int reWidth, int reHeight) {
        a(imageView, imageUri, reWidth, reHeight);
    }
}
