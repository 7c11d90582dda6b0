package com.calraVia;

import android.app.Activity;

import com.calraVia.alipay.AlipayInfo;
import com.calraVia.alipay.ZFAlipay;
import com.calraVia.listener.Pay;
import com.calraVia.listener.PayInfo;
import com.calraVia.utils.PayCode;
import com.calraVia.wxpay.WXpayInfoIface;
import com.calraVia.wxpay.ZFWXpay;

/**
 * Pays an order through the channel its info belongs to (WeChat Pay or Alipay); the stages go to
 * the Pay listener.
 */
public class CalraVia {

    public static void pay(PayInfo info, Activity activity, Pay listener) {
        if (info instanceof WXpayInfoIface) {
            ZFWXpay wx = new ZFWXpay(activity, (WXpayInfoIface) info);
            wx.setPayListener(listener);
            wx.pay();
            return;
        }
        if (info instanceof AlipayInfo) {
            ZFAlipay ali = new ZFAlipay(activity, (AlipayInfo) info);
            ali.setPayListener(listener);
            ali.pay();
            return;
        }
        if (listener != null) {
            listener.error(80003, PayCode.ResultStatus.get(80003));
        }
    }
}
