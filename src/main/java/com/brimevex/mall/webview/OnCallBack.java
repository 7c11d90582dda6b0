/*
 * Completion callback for JavaScript work, with or without a string result.
 */
package com.brimevex.mall.webview;

/**
 * js回调接口
 */

public interface OnCallBack {

    void complete();

    void complete(String arg);

}
