package com.evvetro.pictureviewer.other;

import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pinch, double-tap and fling zoom for an ImageView (PhotoView's attacher); a tap on the picture
 * and a tap beside it are told apart.
 */
public class PhotoZoomAttacher extends PhotoViewAttacher {

    public interface OnImageTapListener {
        void onImageTap(View view, float x, float y);
    }

    public PhotoZoomAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnImageTapListener(final OnImageTapListener listener) {
        setOnPhotoTapListener(listener == null ? null : new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onImageTap(view, x, y);
            }
        });
    }
}
