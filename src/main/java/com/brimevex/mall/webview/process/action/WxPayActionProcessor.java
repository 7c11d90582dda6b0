/*
 * Handles the "wxPay" action. The action data is turned into JSON and parsed into WXpayInfo, and
 * CalraVia.pay then starts the payment from the web view's Activity. Results reach the page by two
 * routes. The first is a Handler that maps WXPAY_SUCCESS or WXPAY_FAIL messages to code 1 or 0.
 * The second is an EventBus subscription to PayResult, which answers the web view and callback
 * stored for the latest payment. Both routes dismiss the loading toast and ask GroupOrdersStore to
 * refresh; bad parameters or any exception report code 0 at once.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.listener.PayStateMessenger;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.calraVia.CalraVia;
import com.calraVia.wxpay.WXpayInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付
 */
public class WxPayActionProcessor implements ActionProcess {

    /**
     * SUCCESS and FAIL are the "code" values sent to the page; WXPAY_SUCCESS and WXPAY_FAIL are
     * message "what" values read by the Handler.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int WXPAY_SUCCESS = 2004;
    public static final int WXPAY_FAIL = 2005;

    /**
     * Held weakly, so this bus-registered processor does not keep the web view alive; it is set
     * only when a payment starts.
     */
    private WeakReference<MTWebView> weakReference;
    private String payResultCallback;

    /**
     * Registering at construction lets each instance receive PayResult events.
     */
    public WxPayActionProcessor() {
        EventBusHelper.register(this);
    }

    /**
     * Runs on the main thread and replies to the web view and callback stored by the most recent
     * payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void revicePayResult(PayResult payResult) {
        if (payResult == null) {
            return;
        }
        // Without a started payment there is no web view to answer.
        if (weakReference == null) {
            return;
        }
        final MTWebView mtWebView = weakReference.get();
        // Drops the result if the web view has been collected or reports itself released.
        if (mtWebView == null || mtWebView.isReleased()) {
            return;
        }

        if (TextUtils.isEmpty(payResultCallback)) {
            return;
        }
        LoadingUtils.dismissToast();
        try {
            Map<String, Object> map = new HashMap<>();
            // For example, success true sends {"code": 1} and false sends {"code": 0}.
            map.put("code", payResult.success ? SUCCESS : FAIL);
            mtWebView.doCallback(payResultCallback, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GroupOrdersStore.getInstance().postRefresh();
    }

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> data, final String callback) {
        try {
            // Converting the string map through JSON lets its keys fill WXpayInfo fields; a null
            // result is caught by the check below.
            String json = JsonUtils.toJson(data);
            WXpayInfo wxPayInfo = JsonUtils.parseJsonSafely(json, WXpayInfo.class);
            Handler payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    int code;
                    // Any other message value returns here, skipping the toast dismissal, the
                    // callback and the refresh.
                    switch (msg.what) {
                        case WXPAY_SUCCESS://消息通知支付结果回调
                            code = SUCCESS;
                            break;
                        case WXPAY_FAIL:
                            code = FAIL;
                            break;
                        default:
                            return;
                    }
                    LoadingUtils.dismissToast();
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        mtWebView.doCallback(callback, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GroupOrdersStore.getInstance().postRefresh();
                }
            };
            // Needs both parsed pay info and an Activity context; otherwise the user sees a toast
            // and the page gets code 0.
            if (mtWebView.getRealContext() != null && wxPayInfo != null &&
                    mtWebView.getRealContext() instanceof Activity) {//微信支付
                AppLogger.debug("微信支付参数：" + wxPayInfo.toString());
                // Stored only here, so the EventBus route answers the callback of the latest
                // payment.
                weakReference = new WeakReference<>(mtWebView);
                payResultCallback = callback;
                CalraVia.pay(wxPayInfo, (Activity) mtWebView.getRealContext(), new PayStateMessenger(payHandler));
            } else {
                ToastUtils2.showToast("参数错误");
                callbackFail(mtWebView, callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils2.showToast("参数错误");
            callbackFail(mtWebView, callback);
        }
    }

    /**
     * Sends {"code": 0}; exceptions from doCallback are printed and not passed on.
     */
    private void callbackFail(MTWebView mtWebView, String callback) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("code", FAIL);
            mtWebView.doCallback(callback, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "wxPay";
    }

    /**
     * Event read by revicePayResult; success picks code 1, otherwise 0.
     */
    public static class PayResult {
        public boolean success;
    }
}
