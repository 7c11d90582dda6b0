/*
 * Wraps one AlipayInfo payment object in a data field with a plain getter and setter.
 */
package com.brimevex.mall.entity.webview;

import com.calraVia.alipay.AlipayInfo;

public class AlipayEntity {

    private AlipayInfo data;

    public AlipayInfo getData() {
        return data;
    }

    public void setData(AlipayInfo data) {
        this.data = data;
    }
}
