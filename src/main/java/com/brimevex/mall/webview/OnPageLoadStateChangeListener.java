package com.brimevex.mall.webview;

/**
 * Follows the page loads of an MTWebView.
 */
public interface OnPageLoadStateChangeListener {
    void onPageLoadStart();

    void onPageLoadProgressChanged(int progress);

    void onPageLoadFinish();

    void onPageLoadError();
}
