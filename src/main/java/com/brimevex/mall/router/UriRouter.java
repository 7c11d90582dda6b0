package com.brimevex.mall.router;

/**
 * Opens a deep link (a route or a web url); see {@link Router2}.
 */
public class UriRouter {

    public static Router2.Builder forUrl(String url) {
        return Router2.forUrl(url);
    }
}
