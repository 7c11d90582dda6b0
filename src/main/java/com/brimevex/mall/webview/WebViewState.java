package com.brimevex.mall.webview;

/**
 * Load state of an MTWebView's current page.
 */
public enum WebViewState {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR
}
