/*
 * Singleton adapter that implements the library's ImageViewLoader by choosing a source from an
 * ImgMark and passing it either to the app's ImageLoader or straight to the view. With the
 * round-corner flag it loads imgMark.tagType through displaySafely. Otherwise it tries imgUrl,
 * then imgResourceId, then bitmap, in that order.
 */
package com.brimevex.mall.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

public class AppImageViewLoader implements com.solrato.libs.ImageViewLoader {

    private AppImageViewLoader() {
    }

    /**
     * The holder class is only initialized on the first getInstance call, so the JVM creates the
     * single instance lazily and exactly once.
     */
    private static class SingletonHolder {
        static AppImageViewLoader INSTANCE = new AppImageViewLoader();
    }

    public static AppImageViewLoader getInstance() {
        return AppImageViewLoader.SingletonHolder.INSTANCE;
    }

    @Override
    public void loadImage(ImageView imageView, com.solrato.libs.ImgMark imgMark, boolean isRoundCorner) {
        if (imageView == null || imageView.getContext() == null || imgMark == null) {
            return;
        }

        // The round-corner path ignores imgUrl and passes tagType as the source to load.
        if (isRoundCorner) {
            if (imageView.getContext() instanceof Activity) {
                Activity activity = (Activity) imageView.getContext();
                // Skips loading into a view whose Activity is finishing or destroyed; a
                // non-Activity context skips this check entirely.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            com.brimevex.mall.utils.ImageLoader.getInstance().displaySafely(imageView.getContext(), imgMark.tagType, imageView);
        } else {
            if (!TextUtils.isEmpty(imgMark.imgUrl)) {
                if (imageView.getContext() instanceof Activity) {
                    Activity activity = (Activity) imageView.getContext();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                com.brimevex.mall.utils.ImageLoader.getInstance().displaySafely(imageView.getContext(), imgMark.imgUrl, imageView);
            } else if (imgMark.imgResourceId != 0) {
                imageView.setImageResource(imgMark.imgResourceId);
            } else if (imgMark.bitmap != null) {
                imageView.setImageBitmap(imgMark.bitmap);
            }
        }
    }
}
