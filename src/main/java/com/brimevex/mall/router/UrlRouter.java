package com.brimevex.mall.router;

import android.content.Context;

/**
 * Opens an app route or a web url; the same router as {@link Router2}.
 */
public class UrlRouter {

    public static Router2.Builder fromUrl(String url) {
        return Router2.forUrl(url);
    }

    public static Router2.Builder fromPath(String path) {
        return Router2.forPath(path);
    }

    public static void open(Context context, String url) {
        Router2.forUrl(url).navigate(context);
    }
}
