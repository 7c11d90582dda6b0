package com.brimevex.mall.router;

/**
 * Opens a notification's target (a route or a web url); see {@link Router2}.
 */
public class SchemeRouter {

    public static Router2.Builder forUrl(String url) {
        return Router2.forUrl(url);
    }
}
