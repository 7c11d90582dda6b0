package com.calraVia.wxpay;

import com.calraVia.listener.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付信息
 */
public interface WXpayInfoIface extends PayInfo {
    /**
     * 获取AppID
     */
    String getAppid();

    /**
     * 获取微信的签名信息
     */
    PayReq getPayReq();
}
