/*
 * Reports an authorization result as an error code and a code string.
 */
package com.brimevex.mall.wxapi.callback;

public interface WxAuthCallback {
    void onAuthResult(int errCode, String code);

}
