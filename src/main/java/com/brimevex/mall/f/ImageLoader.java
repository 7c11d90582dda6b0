package com.brimevex.mall.f;

/**
 * The app's Glide loader under this package's name; see {@link com.brimevex.mall.util.ImageLoader}.
 */
public class ImageLoader extends com.brimevex.mall.util.ImageLoader {
}
