/*
 * Starts a WeChat payment from an Activity and routes the asynchronous result back to the instance
 * that started it. pay() checks the client's API level, registers the app id, validates and sends
 * the PayReq, then stores itself in a static weak reference that sendWXPayResult later reads to
 * report success or error.
 */
package com.calraVia.wxpay;

import android.app.Activity;

import com.calraVia.listener.IZFPay;
import com.calraVia.listener.ZFPay;
import com.calraVia.utils.PayCode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信支付类
 */
public class ZFWXpay extends ZFPay implements IZFPay {

    public static final int WXPAY_SUCCESS = 0x7D4;
    public static final int WXPAY_FAIL = 0x7D5;
    /**
     * Shared between the static callback and the newest instance that sent a request; weak, so it
     * does not stop that instance from being collected.
     */
    private static WeakReference<ZFWXpay> weakReference;
    private Activity mActivity;
    private IWXAPI iWXApi;
    private WXpayInfoIface mInfo;

    public static boolean sendWXPayResult(int errorCode, String errorStr) {

        if (null == weakReference) {
            return false;
        }
        ZFWXpay thisObj = weakReference.get();
        if (null == thisObj) {
            return false;
        }
        // Only WXPAY_SUCCESS counts as success; any other code, WXPAY_FAIL included, is passed
        // through to the error path.
        if (errorCode == WXPAY_SUCCESS) {
            thisObj.sendPaySuccess(errorStr);
        } else {
            thisObj.sendPayError(errorCode, errorStr);
        }
        return true;
    }

    public ZFWXpay(Activity mActivity, WXpayInfoIface info) {
        this.mActivity = mActivity;
        this.mInfo = info;
        this.iWXApi = WXAPIFactory.createWXAPI(this.mActivity, null);
    }

    @Override
    public String pay() {
        sendPayBefore();

        if (!check()) {
            sendError(80002, PayCode.ResultStatus.get(80002));
        } else {
            iWXApi.registerApp(this.mInfo.getAppid());

            try {
                PayReq payReq = mInfo.getPayReq();

                if (payReq == null || !payReq.checkArgs()) {
                    sendError(80006, PayCode.ResultStatus.get(80006));
                } else {
                    iWXApi.sendReq(payReq);
                    // Set only after sendReq returns, so a request that fails validation or throws
                    // leaves any earlier instance registered.
                    weakReference = new WeakReference<>(this);
                }
            } catch (Exception e) {
                e.getStackTrace();
                sendError(80004, PayCode.ResultStatus.get(80004));
            }
        }


        // Always null; outcomes arrive through the callbacks.
        return null;
    }

    private boolean check() {
        // 微信客户端需支持支付 API
        return iWXApi != null && this.iWXApi.getWXAppSupportAPI() >= 570425345;
    }
}
