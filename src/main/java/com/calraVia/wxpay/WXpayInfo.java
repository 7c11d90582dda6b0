/*
 * Holds a WeChat Pay order read from JSON and copies its seven fields unchanged into the SDK's
 * PayReq.
 */
package com.calraVia.wxpay;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * A WeChat Pay order as the checkout page gives it (the fields of a PayReq).
 */
public class WXpayInfo implements WXpayInfoIface {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key "package" is a Java keyword, so the field takes another name.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    @Override
    public String getAppid() {
        return appid;
    }

    @Override
    public PayReq getPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }

    @Override
    public String toString() {
        // Only appid, partnerid and prepayid are listed; nonce, timestamp, package and sign are
        // left out of the text.
        return "WXpayInfo{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid + "'}";
    }
}
