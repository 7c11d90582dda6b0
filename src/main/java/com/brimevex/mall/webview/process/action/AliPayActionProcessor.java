/*
 * Handles the "aliPay" web action by turning the page's string parameters into an AlipayInfo,
 * round-tripping them through JSON. It then passes that object to CalraVia.pay, together with the
 * host Activity and a PayResultMessenger that wraps a main-looper Handler. The handler maps
 * message code 2001 to SUCCESS and 2000 to FAIL. For either of those it calls
 * LoadingUtils.dismissToast, reports {code} to the page's callback and asks GroupOrdersStore to
 * refresh. Invalid input or any thrown exception instead shows a toast and reports FAIL through
 * callbackFail.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.listener.PayResultMessenger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.calraVia.CalraVia;
import com.calraVia.alipay.AlipayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里支付
 */
public class AliPayActionProcessor implements ActionProcess {
    /**
     * Values sent back to the page under the "code" key; SUCCESS and FAIL are the only two codes
     * this class reports.
     */
    public final static int SUCCESS = 1;
    public final static int FAIL = 0;

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> parameters, final String callBack) {
        try {
            // Serializing the map and parsing it back lets JsonUtils fill AlipayInfo fields from
            // the string keys; a null result is rejected by the check below.
            String json = JsonUtils.toJson(parameters);
            AlipayInfo aliPayInfo = JsonUtils.parseJsonSafely(json, AlipayInfo.class);
            // Created before validation so it is ready whenever pay is reached; bound to the main
            // looper, so the callback and the dismissal run on the UI thread.
            Handler mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    int code;
                    switch (msg.what) {
                        case 2000: {
                            code = FAIL;
                            break;
                        }
                        case 2001: {
                            code = SUCCESS;
                            break;
                        }
                        // Any other message code returns here: no dismissal, no callback and no
                        // refresh.
                        default:
                            return;
                    }
                    LoadingUtils.dismissToast();
                    try {
                        Map<String, Object> callbackMap = new HashMap<>();
                        callbackMap.put("code", code);
                        mtWebView.doCallback(callBack, callbackMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the callback even if doCallback threw, so GroupOrdersStore is
                    // asked to refresh for both outcomes.
                    GroupOrdersStore.getInstance().postRefresh();
                }
            };
            // A non-Activity context is rejected because pay takes an Activity; each rejection
            // shows a toast and reports FAIL.
            if (mtWebView == null || aliPayInfo == null || !(mtWebView.getRealContext() instanceof Activity)) {
                ToastUtils2.showToast("参数错误");
                callbackFail(mtWebView, callBack);
                return;
            }
            AppLogger.debug("支付宝参数：" + aliPayInfo.toString());
            CalraVia.pay(aliPayInfo, (Activity) mtWebView.getRealContext(), new PayResultMessenger(mHandler));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToast("参数错误");
            callbackFail(mtWebView, callBack);
        }
    }

    /**
     * Reports code FAIL to the page; exceptions from doCallback, including a null mtWebView, are
     * swallowed so the error path never throws back to the caller.
     */
    private void callbackFail(MTWebView mtWebView, String callBack) {
        try {
            Map<String, Object> callbackMap = new HashMap<>();
            callbackMap.put("code", FAIL);
            mtWebView.doCallback(callBack, callbackMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "aliPay";
    }
}
