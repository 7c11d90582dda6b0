/*
 * Lets the picker create image views and load images from Uris into them, optionally resized to a
 * given width and height.
 */
package com.norrotia.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    ImageView createImageView(Context context);

    ImageView createPreviewImageView(Context context);

    void loadImage(ImageView imageView, Uri imageUri);

    void loadImage(ImageView imageView, Uri imageUri, int reWidth, int reHeight);
}
