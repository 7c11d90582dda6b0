/*
 * Drives the page's payment actions through the AndroidJS bridge object taken from the Robolectric
 * WebView shadow. Each answer is read as the last javascript: URL the web view loaded. WeChat's
 * result arrives later through WXPayEntryActivity.onResp, so that test hands PayResp objects to
 * newly built entry activities and checks that the callback id given with the first doAction is
 * answered again. The Alipay answer is awaited with LocalApi.idleUntil; the other cases idle the
 * main looper once.
 */
package com.brimevex.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The H5 checkout pays through the JS bridge's doAction; the page's callback must get
 * {"code":1} only on a paid answer from the payment app, {"code":0} otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPayActionTest {

    /**
     * The data object of a wxPay action: the fields of a WeChat pay request, as JSON.
     */
    private static final String WX_ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";

    private MTWebView webView;
    private JsToNative bridge;

    @Before
    public void openCheckoutPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new MTWebView(page);
        // The bridge is the object the web view registered under the name AndroidJS; the tests
        // call it directly, as page script would.
        bridge = (JsToNative) shadowOf(webView).getJavascriptInterface("AndroidJS");
    }

    private String lastCallback() {
        // Callbacks reach the page as loadUrl of a javascript: URL, so the last loaded URL is the
        // last answer; it is null while nothing has been loaded.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void weChatPayWithoutTheAppAnswersUnpaidAndOnlyWeChatsPaidAnswerReportsPaid() throws Exception {
        bridge.doAction("{\"action\":\"wxPay\",\"data\":" + WX_ORDER + "}", "cb_wx");
        // Runs the posted main-thread work, such as the callback load, before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":0},'cb_wx')", lastCallback());

        // WeChat's answer comes back to its entry activity: cancelled is not paid, 0 is paid.
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Loads a blank page first, so the next assertion passes only if onResp loads the callback
        // again rather than leaving the first answer in place.
        webView.loadUrl("about:blank");
        // The cancelled answer still goes to cb_wx, the id passed with the order, though this
        // entry activity was created after the order was sent.
        entry.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":0},'cb_wx')", lastCallback());

        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        // A second, separate entry activity reports success; the id still resolves to cb_wx, so
        // the earlier cancelled answer did not use it up.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":1},'cb_wx')", lastCallback());
    }

    @Test
    public void aliPayThatTheSdkDoesNotConfirmAnswersUnpaid() throws Exception {
        bridge.doAction("{\"action\":\"aliPay\",\"data\":{\"orderInfo\":\"app_id=1&biz_content=x\"}}", "cb_ali");
        // The Alipay answer is awaited until any callback URL has loaded, rather than after a
        // single looper idle.
        LocalApi.idleUntil(() -> lastCallback() != null);
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":0},'cb_ali')", lastCallback());
    }

    @Test
    public void paymentWithoutOrderDataAnswersUnpaid() {
        // With no data field at all, both pay actions still answer code 0 rather than staying
        // silent.
        bridge.doAction("{\"action\":\"wxPay\"}", "cb_wx");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":0},'cb_wx')", lastCallback());

        bridge.doAction("{\"action\":\"aliPay\"}", "cb_ali");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridge.OnCallBack({\"code\":0},'cb_ali')", lastCallback());
    }

    @Test
    public void qqPayDoesNothing() {
        bridge.doAction("{\"action\":\"qqPay\",\"data\":{}}", "cb_qq");
        shadowOf(Looper.getMainLooper()).idle();
        // qqPay loads nothing into the web view, so no callback is sent for cb_qq.
        assertNull(lastCallback());
    }
}
