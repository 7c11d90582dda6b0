/*
 * Base callback with empty methods, so subclasses override only the ones they need.
 */
package com.brimevex.mall.webview.dialog;

public class WebViewCallback {

    public void onStart() {

    }

    public void onProgress(int progress) {

    }

    public void onError(int errorCode, String description, String failingUrl) {

    }
}
