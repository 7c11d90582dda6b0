/*
 * Holds, for the whole process, the avatar loader that the app registers. The two getters pass
 * calls on to that loader and do nothing while none is registered or when the view is null.
 */
package com.brinotia.im.util;

import android.widget.ImageView;

/**
 * Loads avatars in chat rows through the loader the app registered.
 */
public class IMImageLoader {

    public interface IHeaderImageLoader {
        void loadSellerHeader(ImageView imageView, String csId, String uid);

        void loadMyHeader(ImageView imageView);
    }

    private static final IMImageLoader INSTANCE = new IMImageLoader();
    /**
     * This stays null until registerHeaderImageLoader is called, and a later registration replaces
     * the earlier one.
     */
    private IHeaderImageLoader headerImageLoader;

    public static IMImageLoader getInstance() {
        return INSTANCE;
    }

    public void registerHeaderImageLoader(IHeaderImageLoader loader) {
        this.headerImageLoader = loader;
    }

    /**
     * csId and uid are passed on unchanged; how they are used is up to the registered loader.
     */
    public void getSellerHeader(ImageView imageView, String csId, String uid) {
        if (headerImageLoader != null && imageView != null) {
            headerImageLoader.loadSellerHeader(imageView, csId, uid);
        }
    }

    public void getMyHeader(ImageView imageView) {
        if (headerImageLoader != null && imageView != null) {
            headerImageLoader.loadMyHeader(imageView);
        }
    }
}
