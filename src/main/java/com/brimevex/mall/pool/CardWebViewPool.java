/*
 * Keeps a singleton pool of at most two web views that load a card page and are tagged with this
 * pool's class name when they load it. The base validity check is narrowed to also require that
 * tag, so release accepts only views this pool prepared. Creating a view is delegated to the
 * default pool's factory.
 */
package com.brimevex.mall.pool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ServerUrls;

/**
 * 格子卡片View的WebViewPool，相比于父类有定制化的方法
 */
public class CardWebViewPool extends WebViewPool {

    /**
     * Written onto each view in loadPreloadUrl and compared in hasPoolTag; it is the simple class
     * name, so it is never empty.
     */
    private final String poolTag = CardWebViewPool.class.getSimpleName();
    private static class InstanceHolder {
        static CardWebViewPool instance = new CardWebViewPool();
    }

    public static CardWebViewPool getInstance() {
        return InstanceHolder.instance;
    }

    private CardWebViewPool() {
    }

    @Override
    String getPoolTag() {
        return poolTag;
    }

    @Override
    MTWebView createView(Context ctx) {
        return createWebView(ctx);
    }

    @Override
    boolean canRecycle(MTWebView view) {
        return isRecyclable(view);
    }

    /**
     * Only null is refused here; the context and tag checks happen in isValid, which release runs
     * first.
     */
    boolean isRecyclable(MTWebView webView) {
        if (webView != null) {
            return true;
        }

        return false;
    }


    @Override
    MTWebView createWebView(Context ctx) {
        return DefaultWebViewPool.getInstance().createWebView(ctx);
    }

    /**
     * Min 2 with extra 0 gives a max of 2, so the idle fill always aims for exactly two views.
     */
    @Override
    int getMinSize() {
        return 2;
    }

    @Override
    protected int getExtraSize() {
        return 0;
    }

    @Override
    public String getPreloadPageUrl() {
        return ServerUrls.getAppUrl() + "x/icard.html";
    }

    @Override
    void loadPreloadUrl(MTWebView webView) {
        super.loadPreloadUrl(webView);
        if (webView != null) {
            webView.setTag(AppResources.IdRes2.tag_webview_pool, getPoolTag());
        }
    }

    @Override
    protected boolean hasMutableContext(MTWebView webView) {
        return super.hasMutableContext(webView) && hasPoolTag(webView);
    }

    private boolean hasPoolTag(View webView) {
        if (webView == null) {
            return false;
        }
        // An untagged view yields "null" from String.valueOf, which never equals the class name.
        return !TextUtils.isEmpty(getPoolTag()) && TextUtils.equals(getPoolTag(), String.valueOf(webView.getTag(AppResources.IdRes2.tag_webview_pool)));
    }
}
