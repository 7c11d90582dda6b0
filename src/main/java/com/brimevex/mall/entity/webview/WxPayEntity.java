/*
 * Wraps one WXpayInfo payment object in a data field with a plain getter and setter.
 */
package com.brimevex.mall.entity.webview;

import com.calraVia.wxpay.WXpayInfo;

public class WxPayEntity {

    /**
     * WXpayInfo：包含支付信息
     */

    private WXpayInfo data;

    public WXpayInfo getData() {
        return data;
    }

    public void setData(WXpayInfo data) {
        this.data = data;
    }
}
