/*
 * Routes web view requests by a type string to one of three pool singletons, and returns finished
 * views to whichever registered pool accepts them. initPools registers the pools through weak
 * references and starts each one's idle preload. Until it runs the set is empty, so recycleView
 * returns false. Unknown types fall back to the default pool when obtaining a view and to an empty
 * URL for the preload lookup.
 */
package com.brimevex.mall.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brimevex.mall.business.home.view.MTWebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 持有不同类型的WebViewPool（各自的初始化参数有所不同）
 */
public class WebViewPoolManager {
    private final String tag = WebViewPoolManager.class.getSimpleName();
    /**
     * HashSet has no defined iteration order, so recycleView offers a view to the pools in an
     * unspecified order and the first to accept keeps it.
     */
    private Set<WeakReference<WebViewPool>> pools = new HashSet<>();

    private interface PoolProvider {
        MTWebView createView(Context ctx);

        String getPreloadUrl();
    }

    /**
     * Each constant pairs the string that findType matches with a provider that forwards to one
     * pool's acquire and preload URL.
     */
    public enum WebViewType {
        DEFAULT("default", new PoolProvider() {
            @Override
            public String getPreloadUrl() {
                return DefaultWebViewPool.getInstance().getPreloadPageUrl();
            }

            @Override
            public MTWebView createView(Context ctx) {
                return DefaultWebViewPool.getInstance().acquire(ctx);
            }
        }),
        SEARCH("search", new PoolProvider() {

            @Override
            public String getPreloadUrl() {
                return PoolManager.getInstance().getPreloadPageUrl();
            }

            @Override
            public MTWebView createView(Context ctx) {
                return PoolManager.getInstance().acquire(ctx);
            }
        }),

        CARD("card", new PoolProvider() {

            @Override
            public String getPreloadUrl() {
                return CardWebViewPool.getInstance().getPreloadPageUrl();
            }

            @Override
            public MTWebView createView(Context ctx) {
                return CardWebViewPool.getInstance().acquire(ctx);
            }
        });

        private String type;
        private PoolProvider webViewPoolProvider;

        WebViewType(String type, PoolProvider webViewPoolProvider) {
            this.type = type;
            this.webViewPoolProvider = webViewPoolProvider;
        }

        public String getType() {
            return type;
        }

        public String preloadUrl() {
            return webViewPoolProvider.getPreloadUrl();
        }

        public MTWebView newView(Context ctx) {
            return webViewPoolProvider.createView(ctx);
        }
    }

    private static class InstanceHolder {
        static WebViewPoolManager instance = new WebViewPoolManager();
    }

    public static WebViewPoolManager getInstance() {
        return InstanceHolder.instance;
    }

    private WebViewPoolManager() {

    }

    public void initPools() {
        pools.add(new WeakReference<WebViewPool>(DefaultWebViewPool.getInstance()));
        DefaultWebViewPool.getInstance().preload();

        pools.add(new WeakReference<WebViewPool>(CardWebViewPool.getInstance()));
        CardWebViewPool.getInstance().preload();

        pools.add(new WeakReference<WebViewPool>(PoolManager.getInstance()));
        PoolManager.getInstance().preload();

    }

    /**
     * For example, "card" acquires from CardWebViewPool, while null or "other" matches no constant
     * and acquires from DefaultWebViewPool.
     */
    public MTWebView obtainView(Context ctx, String type) {
        WebViewType webViewType = findType(type);
        if (webViewType != null) {
            return webViewType.newView(ctx);
        } else {
            return DefaultWebViewPool.getInstance().acquire(ctx);
        }
    }

    public String getPreloadUrl(String type) {
        WebViewType webViewType = findType(type);
        if (webViewType != null) {
            return webViewType.preloadUrl();
        }
        return "";
    }

    public boolean recycleView(MTWebView webView) {
        // A view without a MutableContextWrapper is refused before it is detached from its parent.
        if (webView == null || !(webView.getContext() instanceof MutableContextWrapper)) {
            return false;
        }
        // Detaching first means the view has no parent when it is later handed out and added to a
        // layout.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        boolean isRecycled = false;
        // The loop stops at the first pool whose release returns true and skips cleared
        // references; false means no pool took the view and the caller still owns it.
        for (WeakReference<WebViewPool> weakRef : pools) {
            if (weakRef != null && weakRef.get() != null) {
                if ((isRecycled = weakRef.get().release(webView))) {
                    break;
                }
            }
        }

        return isRecycled;
    }

    private WebViewType findType(String type) {
        for (WebViewType webViewType : WebViewType.values()) {
            // TextUtils.equals matches null only to null, so a null type finds no constant.
            if (TextUtils.equals(type, webViewType.getType())) {
                return webViewType;
            }
        }
        return null;
    }
}
