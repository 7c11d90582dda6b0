/*
 * Handles the page's "reviewApp" action by showing the app rating dialog from EvaluateHelper and
 * sending the outcome back through the given callback. The dialog is given the web view's
 * Activity. When the real context is not an Activity the action returns without showing anything
 * or replying. Otherwise the listener forwards the success code, or -1 on cancel.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.util.ArrayMap;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.helper.EvaluateHelper;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.Map;

/**
 * 请求用户评价应用
 */
public class ReviewAppProcess implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> data, String callback) {
        // Returns before any callback is made, so the page gets no reply in this case.
        if (!(mtWebView.getRealContext() instanceof Activity)) {
            return;
        }
        EvaluateHelper evaluateHelper = EvaluateHelper.getInstance();
        Activity activity = (Activity) mtWebView.getRealContext();
        // The report key is "reviewApp" with a device suffix added.
        PageReporter page = PageReportHelper.createPageWithKey("reviewApp", PageReportHelper.appendDeviceSuffix("reviewApp"));
        evaluateHelper.showEvaluateDialog(activity, new EvaluateHelper.EvaluateListener() {
            @Override
            public void onSuccess(int code) {
                AppLogger.debug("reviewApp", "onSuccess:" + code);
                Map<String, Object> map = new ArrayMap<>();
                map.put("code", code);
                mtWebView.doCallback(callback, map);
            }

            @Override
            public void onCancel() {
                AppLogger.debug("reviewApp", "onCancel");
                Map<String, Object> map = new ArrayMap<>();
                // A cancel is reported as -1, while onSuccess forwards its own code unchanged.
                map.put("code", -1);
                mtWebView.doCallback(callback, map);
            }
        }, page);

    }

    @Override
    public String action() {
        return "reviewApp";
    }
}
