/*
 * Listener for the start, success and failure of a web check.
 */
package com.brimevex.mall.webview;

public interface WebCheckOnCallBack {

    void onWebCheckSuccessed();

    void onWebCheckFailed();

    void onWebCheckStart();
}
