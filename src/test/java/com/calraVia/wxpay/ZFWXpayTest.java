/*
 * Checks the payment flow when no app can take the payment request: pay() reports payBefore and
 * then an error through the listener. A result pushed later through the static sendWXPayResult
 * finds no pending request to deliver to. The listener records every callback as a string in
 * stages, so both the order and the count of callbacks can be asserted.
 */
package com.calraVia.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.calraVia.listener.Pay;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZFWXpayTest {

    private final List<String> stages = new ArrayList<>();

    private final Pay listener = new Pay() {
        @Override
        public void payBefore() {
            stages.add("before");
        }

        @Override
        public void paySuccess(String platformOrderId) {
            stages.add("paid " + platformOrderId);
        }

        @Override
        public void payError(int errorCode, String message) {
            stages.add("payError " + errorCode);
        }

        @Override
        public void error(int errorCode, String message) {
            stages.add("error " + errorCode + " " + message);
        }
    };

    @Test
    public void aResultWithNoRequestSentReachesNoOneAndNeverReportsPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXpayInfo info = new Gson().fromJson("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", WXpayInfo.class);
        ZFWXpay pay = new ZFWXpay(activity, info);
        pay.setPayListener(listener);
        pay.pay();

        // Both a success and a failure result return false, and no "paid" stage is recorded, so
        // neither result reached the listener.
        assertFalse(ZFWXpay.sendWXPayResult(ZFWXpay.WXPAY_SUCCESS, "order"));
        assertFalse(ZFWXpay.sendWXPayResult(ZFWXpay.WXPAY_FAIL, "order"));
        // The JSON "package" key is read into the request's packageValue field.
        assertEquals("Sign=WXPay", info.getPayReq().packageValue);
        assertEquals(2, stages.size());
        assertEquals("before", stages.get(0));
        // The only error uses code 80002 with ZFWXpay's message; since stages holds just two
        // entries, payError was never called.
        assertEquals("error 80002 未安装微信或微信版本过低", stages.get(1));
    }
}
