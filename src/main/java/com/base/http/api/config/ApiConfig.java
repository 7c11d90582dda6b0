package com.base.http.api.config;

import com.brimevex.mall.utils.ServerUrls;

/**
 * Base URLs for the HTTP module. The H5 pages ("mycoupon.html", "refund.html", ...) live on the
 * app host of the current environment.
 */
public class ApiConfig {

    public static String getWebBaseUrl() {
        return ServerUrls.getAppUrl();
    }
}
