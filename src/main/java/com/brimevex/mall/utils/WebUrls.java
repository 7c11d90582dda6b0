package com.brimevex.mall.utils;

/**
 * Hosts of the web pages: the help pages (agreements, policies) and the H5 app pages; see
 * {@link ServerUrls}.
 */
public class WebUrls {

    public static String getBaseUrl() {
        return ServerUrls.getHelpUrl();
    }

    public static String getH5BaseUrl() {
        return ServerUrls.getAppUrl();
    }
}
