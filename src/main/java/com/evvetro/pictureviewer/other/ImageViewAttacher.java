package com.evvetro.pictureviewer.other;

import android.widget.ImageView;

/**
 * The picture viewer's zoom attacher under the name the full-screen banner uses.
 */
public class ImageViewAttacher extends PhotoZoomAttacher {

    public ImageViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
