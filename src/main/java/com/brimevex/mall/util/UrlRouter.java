package com.brimevex.mall.util;

/**
 * Opens a route or a web url; see {@link com.brimevex.mall.router.UrlRouter}.
 */
public class UrlRouter extends com.brimevex.mall.router.UrlRouter {
}
