package com.weblib.config;

import com.brimevex.mall.utils.ServerUrls;

/**
 * Base URL of the web module: the H5 app host of the current environment, ending in "/".
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return ServerUrls.getAppUrl();
    }
}
