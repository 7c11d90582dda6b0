package com.brimevex.mall.router;

/**
 * Opens a link (a route or a web url) through {@link Router2}.
 */
public class Router {

    public static Router2.Builder build(String url) {
        return Router2.forUrl(url);
    }
}
