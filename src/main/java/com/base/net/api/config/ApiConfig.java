package com.base.net.api.config;

import com.brimevex.mall.utils.ServerUrls;

/**
 * Base URLs for the net module, under their short names.
 */
public class ApiConfig {

    /**
     * The H5 app host of the current environment, e.g. for "order_checkout.html".
     */
    public static String b() {
        return ServerUrls.getAppUrl();
    }

    /**
     * The mobile web host of the current environment, e.g. for shared "productDetail" links.
     */
    public static String d() {
        return ServerUrls.getMobileUrl();
    }
}
