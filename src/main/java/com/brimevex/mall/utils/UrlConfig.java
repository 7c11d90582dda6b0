package com.brimevex.mall.utils;

/**
 * H5 pages of the user center and the store page; see {@link PageUrls}.
 */
public class UrlConfig {

    public static String myCouponPath() {
        return PageUrls.myCouponPath();
    }

    /**
     * The search result page; the store page adds mall_id to search inside the store.
     */
    public static String getMallSearchUrl() {
        return PageUrls.searchResultUrl();
    }
}
