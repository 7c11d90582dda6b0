package com.brimevex.mall.pool;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.PageUrls;

/**
 * Pool of the search result page: one web view with the result page already loaded, so a search
 * only has to hand it the data. The search page preloads it while open and gives the extra views
 * back when it closes.
 */
public class PoolManager extends WebViewPool {

    private final String poolTag = PoolManager.class.getSimpleName();

    private static class InstanceHolder {
        static PoolManager instance = new PoolManager();
    }

    public static PoolManager getInstance() {
        return InstanceHolder.instance;
    }

    private PoolManager() {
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

    @Override
    protected int getExtraSize() {
        return 0;
    }

    @Override
    public String getPreloadPageUrl() {
        return PageUrls.searchResultUrl();
    }

    /**
     * Trims the pool back to its minimum, destroying views taken on beyond it.
     */
    public void release() {
        trimPool();
    }
}
