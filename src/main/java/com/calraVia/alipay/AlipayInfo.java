package com.calraVia.alipay;

import com.calraVia.listener.PayInfo;

/**
 * An Alipay order as the checkout page gives it: the signed order string.
 */
public class AlipayInfo implements PayInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String toString() {
        return "AlipayInfo{orderInfo length=" + (orderInfo == null ? 0 : orderInfo.length()) + "}";
    }
}
