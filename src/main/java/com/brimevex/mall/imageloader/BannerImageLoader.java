/*
 * Adapts the banner library's image callback to the app ImageLoader singleton, loading each banner
 * path without a memory cache.
 */
package com.brimevex.mall.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.brimevex.mall.util.ImageLoader;

import java.util.List;

public class BannerImageLoader extends com.youth.banner.b.ImageLoader  {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView,int heightPx, final int savePx,List<?> pointList) {
        // The cast requires every banner item to be a String, and only heightPx is passed on.
        ImageLoader.getInstance().loadImageNoMemoryCacheWithPlaceholder((String)path, imageView,heightPx);
    }
}
