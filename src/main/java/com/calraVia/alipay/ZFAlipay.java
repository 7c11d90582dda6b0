/*
 * Starts an Alipay payment for a signed order string and reports the outcome through the inherited
 * listener calls. pay() first sends payBefore and checks its input. It then calls the SDK's payV2
 * on a new thread and posts the result map to the main looper. There deliver() turns the map into
 * a success, a payment error or a start error, so every listener call after payBefore runs on the
 * main thread.
 */
package com.calraVia.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calraVia.listener.IZFPay;
import com.calraVia.listener.ZFPay;
import com.calraVia.utils.PayCode;

import java.util.Map;

/**
 * Alipay: hands the signed order to the Alipay SDK on a worker thread and reports its result
 * status on the main thread (9000 paid; anything else is not paid).
 */
public class ZFAlipay extends ZFPay implements IZFPay {

    private final Activity activity;
    private final AlipayInfo info;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ZFAlipay(Activity activity, AlipayInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public String pay() {
        sendPayBefore();
        // payBefore has already gone out, so a listener sees it followed by error 80001 when the
        // order, its text or the activity is missing.
        if (info == null || TextUtils.isEmpty(info.getOrderInfo()) || activity == null) {
            sendError(80001, PayCode.ResultStatus.get(80001));
            return null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    result = new PayTask(activity).payV2(info.getOrderInfo(), true);
                } catch (Exception e) {
                    // A throwing SDK call becomes a null map, which deliver reports as error
                    // 80004.
                    result = null;
                }
                final Map<String, String> answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer);
                    }
                });
            }
        }, "alipay").start();
        // The outcome arrives later through the listener, and the return value is always null.
        return null;
    }

    private void deliver(Map<String, String> result) {
        if (result == null) {
            sendError(80004, PayCode.ResultStatus.get(80004));
            return;
        }
        int status;
        try {
            status = Integer.parseInt(result.get("resultStatus"));
        } catch (Exception e) {
            // A missing or non-numeric resultStatus counts as 4000 and goes to payError.
            status = 4000;
        }
        if (status == 9000) {
            sendPaySuccess(result.get("result"));
        } else {
            String memo = result.get("memo");
            // The SDK's memo is used as the message; when it is empty the text comes from PayCode,
            // so 6001 gives the cancel text.
            sendPayError(status, TextUtils.isEmpty(memo) ? PayCode.ResultStatus.get(status) : memo);
        }
    }
}
