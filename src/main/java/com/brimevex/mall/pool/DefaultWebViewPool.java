package com.brimevex.mall.pool;

import com.brimevex.mall.business.home.view.MTWebView;

/**
 * Pool of plain web views for any page: the views are built ahead on idle time and load nothing,
 * so the caller's page is loaded into a ready view. Min 1 and one extra.
 */
public class DefaultWebViewPool extends WebViewPool {

    private final String poolTag = DefaultWebViewPool.class.getSimpleName();

    private static class InstanceHolder {
        static DefaultWebViewPool instance = new DefaultWebViewPool();
    }

    public static DefaultWebViewPool getInstance() {
        return InstanceHolder.instance;
    }

    private DefaultWebViewPool() {
    }

    @Override
    String getPoolTag() {
        return poolTag;
    }

    @Override
    boolean canRecycle(MTWebView view) {
        return view != null;
    }

    @Override
    int getMinSize() {
        return 1;
    }

    /**
     * No page is preloaded; an empty url leaves the pooled view blank.
     */
    @Override
    public String getPreloadPageUrl() {
        return "";
    }
}
