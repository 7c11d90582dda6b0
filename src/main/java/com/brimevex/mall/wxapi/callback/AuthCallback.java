/*
 * Receives a WeChat login result: the SendAuth errCode and authorization code.
 */
package com.brimevex.mall.wxapi.callback;

public interface AuthCallback {
    public void onAuthResult(int errCode, String code);

}
