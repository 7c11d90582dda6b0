package com.brimevex.mall.listener;

/**
 * Description : 接口网络请求结果回调，返回 Java 实体类
 */

public interface ResponseListener<T> {

    /**
     * Gets the status code and the response already parsed into T.
     */
    void onSuccess(int statusCode, T t);

    void onFailure(Throwable throwable);

}
