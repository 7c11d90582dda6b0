/*
 * Handles "openThirdApp" according to appID. An appID of "1" opens the WeChat app through
 * WechatUtils.wxApi and replies at once. An appID of "2" starts another app's launch intent. Any
 * other ID opens the "schema" URI with ACTION_VIEW. Both of those start for result with request
 * code 10008. A callback registered on the web view for 10008 replies OPEN_SUCCESS when that
 * activity returns, and launch exceptions reply OPEN_FAIL.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.WechatUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉起第三方app
 */
public class OpenThirdAppProcess implements ActionProcess {
    /**
     * Here 0 means success and 1 means failure, the reverse of AliPayActionProcessor, where
     * SUCCESS is 1.
     */
    private final int OPEN_SUCCESS = 0;
    private final int OPEN_FAIL = 1;
    private String appID;
    private String schema;


    @Override
    public void process(final MTWebView mtWebView, Map<String, String> parameters, final String callBack) {
        if (parameters == null) {
            return;
        }
        // Stored on the instance, so each call overwrites the previous values.
        this.appID = parameters.get("appID");
        this.schema = parameters.get("schema");
        Context context = mtWebView.getRealContext();
        if (!(context instanceof Activity)) {
            return;
        }

        // Calling equals on the literal avoids a null check; a missing appID falls through to the
        // schema branch.
        if ("1".equals(appID)) {
            if (WechatUtils.wxApi.openWXApp()) {
                handlerBackCode(mtWebView, callBack, OPEN_SUCCESS);
            } else {
                handlerBackCode(mtWebView, callBack, OPEN_FAIL);
            }
        } else if ("2".equals(appID)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; any exception from starting it replies OPEN_FAIL.
                Intent tencentIntent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                ((Activity) context).startActivityForResult(tencentIntent, 10008);
            } catch (Exception e) {
                handlerBackCode(mtWebView, callBack, OPEN_FAIL);
            }
        } else {
            // An empty schema starts nothing and sends no immediate reply.
            if (!TextUtils.isEmpty(schema)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    ((Activity) context).startActivityForResult(intent, 10008);
                } catch (Exception e) {
                    handlerBackCode(mtWebView, callBack, OPEN_FAIL);
                }
            }

        }
        // Registered on every path that reaches here, including appID "1" and failed launches; the
        // result code is ignored, so any return on request 10008 replies OPEN_SUCCESS.
        mtWebView.registerActivityResult(10008, new MTWebView.ActivityResultCallBack() {
            @Override
            public void onActivityResult(MTWebView view, Intent intent, int resultCode) {
                handlerBackCode(mtWebView, callBack, OPEN_SUCCESS);
            }
        });

    }

    private void handlerBackCode(MTWebView mtWebView, String callBack, int code) {
        try {
            Map<String, Object> callbackMap = new HashMap<>();
            callbackMap.put("code", code);
            mtWebView.doCallback(callBack, callbackMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "openThirdApp";
    }

}
