/*
 * Handles the "tokenExpired" action by asking LoginAndRefreshTokenModel to refresh the token. On
 * success the new token and uid_h go back to the page through the callback. When the model calls
 * for a login instead, a login screen is opened, and this waits until the web page is visible. On
 * failure nothing is sent.
 */
package com.brimevex.mall.webview.process.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReportHelper;

import java.util.Map;

/**
 * token 过期时刷新 token，需要时打开登录页
 */
public class TokenExpiredActionProcessor implements ActionProcess {

    @Override
    public void process(final MTWebView webView, final Map<String, String> data, final String callback) {
        LoginAndRefreshTokenModel.getInstance().refreshToken(new LoginAndRefreshTokenModel.RefreshTokenCallback() {
            @Override
            public void onSuccess(LoginAndRefreshTokenEntity entity) {
                Map<String, Object> params = new ArrayMap<>();
                // The reply has the keys "token" and "uid_h", taken from the refreshed entity.
                params.put("token", entity.getToken());
                params.put("uid_h", entity.getUid_h());
                webView.doCallback(callback, params);
            }

            @Override
            public void callLogin() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable may run later from the visibility queue, so the web view
                        // and its context are checked when it runs.
                        if (webView == null) {
                            return;
                        }
                        Context realContext = webView.getRealContext();
                        String loginType = "";
                        String finishUrl = "";
                        String hideWeChat = "";
                        String phoneNumber = "";

                        // Absent keys give null, which TextUtils.isEmpty treats the same as the
                        // empty defaults; the finish URL comes from the "extra" key.
                        if (data != null) {
                            loginType = data.get("loginType");
                            finishUrl = data.get("extra");
                            hideWeChat = data.get("hideWeChat");
                            phoneNumber = data.get("phoneNumber");
                        }

                        if (realContext == null) {
                            return;
                        }

                        // For example, a loginType of "" or "0" opens the general login for
                        // result, "1" opens phone login with hideWeChat and phoneNumber, and "2"
                        // opens nothing.
                        if (!TextUtils.isEmpty(loginType)) {
                            if ("0".equals(loginType)) {
                                ActivityNavigator.openLoginForResult(realContext, PageReportHelper.toResMap(webView.getPage(), null), null, -1, finishUrl);
                            } else if ("1".equals(loginType)) {
                                ActivityNavigator.openLoginPhone(realContext, finishUrl, hideWeChat, webView.getPage(), phoneNumber);
                            }
                        } else {
                            ActivityNavigator.openLoginForResult(realContext, PageReportHelper.toResMap(webView.getPage(), null), null, -1, finishUrl);
                        }
                    }
                };

                // When the page is not visible, the runnable is queued on the web view to run once
                // it becomes visible, rather than running at once.
                if (webView.isPageVisible()) {
                    runnable.run();
                } else {
                    webView.addPageVisibleRunnable(runnable);
                }
            }

            // On failure no callback is made, so the page receives no reply.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public String action() {
        return "tokenExpired";
    }
}
