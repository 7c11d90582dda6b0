/*
 * Handles "login" by first recording the page source from the parameters through PageReportHelper.
 * It then opens a login screen through ActivityNavigator. A loginType of "1" opens the phone login
 * with the extra, hideWeChat and phoneNumber values. A loginType of "0", or a missing or empty
 * one, opens the general login for result. Any other value opens nothing.
 */
package com.brimevex.mall.webview.process.action;

import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReportHelper;

import java.util.Map;

/**
 * 拉起登录页面
 */
public class LoginActionProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, String uniqueKey) {
        PageReportHelper.pageFromMap(parameter);
        // mtWebView is used without a null check, so callers must pass a non-null view.
        Context context = mtWebView.getRealContext();
        String loginType = "";
        String reportExtraData = "";
        String hide_weChat = "";
        String phone_number = "";
        // Without parameters all four values stay empty strings, which leads to the default login
        // below.
        if (parameter != null) {
            loginType = parameter.get("loginType");
            reportExtraData = parameter.get("extra");
            hide_weChat = parameter.get("hideWeChat");
            phone_number = parameter.get("phoneNumber");
        }
        // TextUtils.isEmpty covers both null from a missing key and an empty value.
        if (!TextUtils.isEmpty(loginType)) {
            if ("0".equals(loginType)) {
                ActivityNavigator.openLoginForResult(context, PageReportHelper.toResMap(mtWebView.getPage(), null), null, -1, reportExtraData);
            } else if ("1".equals(loginType)) {
                ActivityNavigator.openLoginPhone(context, reportExtraData, hide_weChat, mtWebView.getPage(), phone_number);
            }
        } else {
            ActivityNavigator.openLoginForResult(context, PageReportHelper.toResMap(mtWebView.getPage(), null), null, -1, reportExtraData);
        }
    }

    @Override
    public String action() {
        return "login";
    }
}
