package com.brimevex.mall.wxapi.listener;

/**
 * The WeChat sign-in result callback under the name the bind screens import; WXEntryActivity
 * takes it as {@link com.brimevex.mall.wxapi.callback.AuthCallback}.
 */
public interface AuthCallback extends com.brimevex.mall.wxapi.callback.AuthCallback {
}
