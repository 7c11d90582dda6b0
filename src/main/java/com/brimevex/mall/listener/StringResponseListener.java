/*
 * Delivers a response body as text together with its code, or delivers the failure.
 */
package com.brimevex.mall.listener;

/**
 * 返回数据为String 的回调函数
 */
public interface StringResponseListener {
    void onSuccess(int code, String s);

    void onFailure(Throwable throwable);
}
