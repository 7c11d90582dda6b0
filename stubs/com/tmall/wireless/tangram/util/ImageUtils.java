// Stand-in for Tangram (tmall): loads an image URL with the setter given to TangramBuilder.init.
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

public class ImageUtils {
    static IInnerImageSetter sImageSetter;

    public static <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
        if (sImageSetter != null) {
            sImageSetter.doLoadImageUrl(view, url);
        }
    }

    public static void setImageSetter(IInnerImageSetter setter) {
        sImageSetter = setter;
    }
}
