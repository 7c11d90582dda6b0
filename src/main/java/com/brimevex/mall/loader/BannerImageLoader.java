package com.brimevex.mall.loader;

/**
 * The banner's image loader; see {@link com.brimevex.mall.imageloader.BannerImageLoader}.
 */
public class BannerImageLoader extends com.brimevex.mall.imageloader.BannerImageLoader {
}
