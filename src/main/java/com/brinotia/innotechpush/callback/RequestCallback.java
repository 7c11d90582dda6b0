package com.brinotia.innotechpush.callback;

/**
 * 通用请求回调
 */
public interface RequestCallback {

    /**
     * 成功
     *
     * @param result
     */
    void onSuccess(String result);

    /**
     * 失败
     *
     * @param msg
     */
    void onFail(String msg);


}
