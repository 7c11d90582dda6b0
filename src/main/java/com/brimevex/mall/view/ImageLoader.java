package com.brimevex.mall.view;

/**
 * The mark-image loader the app hands to the text views (GlobalImageConfig); the work is done by
 * {@link AppImageViewLoader}.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static AppImageViewLoader getInstance() {
        return AppImageViewLoader.getInstance();
    }
}
