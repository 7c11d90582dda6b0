/*
 * Specialises the pool for MTWebView, taking the application context from MainApp. A view counts
 * as valid only when its context is a MutableContextWrapper. Each new view loads the subclass's
 * preload page when that URL is non-empty, and destroying a view calls its release.
 */
package com.brimevex.mall.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.home.view.MTWebView;

abstract class WebViewPool extends ViewPool<MTWebView> {

    @Override
    final Context getAppContext() {
        return MainApp.getContext();
    }

    @Override
    MTWebView createView(Context ctx) {
        return createWebView(ctx);
    }

    @Override
    protected boolean isValid(MTWebView view) {
        return hasMutableContext(view);
    }

    @Override
    void prepareView(MTWebView view) {
        loadPreloadUrl(view);
    }

    MTWebView createWebView(Context ctx) {
        return new MTWebView(ctx);
    }

    public abstract String getPreloadPageUrl();

    void loadPreloadUrl(MTWebView webView) {
        if (webView == null) {
            return;
        }
        // An empty preload URL leaves the new view without a page.
        if (!TextUtils.isEmpty(getPreloadPageUrl())) {
            webView.loadUrlWithState(getPreloadPageUrl());
        }

    }

    void releaseWebView(MTWebView webView) {
        if (webView != null) {
            webView.release();
        }
    }

    protected boolean hasMutableContext(MTWebView webView) {
        if (webView == null) {
            return false;
        }
        // Views built on a plain context fail here and are refused by release.
        if (!(webView.getContext() instanceof MutableContextWrapper)) {
            return false;
        }
        return true;
    }


    @Override
    void destroyView(MTWebView view) {
        releaseWebView(view);
    }
}
