package com.calraVia.wxpay;

/**
 * 微信支付回调主要接口
 */
public interface WXTaskListener {

    /**
     * 支付成功
     *
     */
    void success(String msg);

    /**
     * 支付失败
     */
    void error(int outTime, String orderNo);
}
