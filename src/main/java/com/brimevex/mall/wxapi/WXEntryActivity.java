/*
 * Receives WeChat callbacks through WechatUtils.wxApi and either opens an in-app URL from a shown
 * message or completes a WeChat login. Static setters store a source code, a weakly held page
 * reporter and an optional auth callback, which onResp and loginWithCode read later, so they must
 * be set before the response arrives. With an auth callback set, a SendAuth result goes straight
 * to it. Without one, a successful SendAuth result starts a server login, and its success is
 * broadcast to several screens and posted as a cart update event. Payment responses are left to
 * the pay entry activity.
 */
package com.brimevex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.event.EventPublisher;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.wxapi.callback.AuthCallback;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理微信授权登录与消息回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * When non-null, onResp hands SendAuth results to it and skips the built-in login and
     * reporting; being static, it stays set across activity instances until replaced.
     */
    private static AuthCallback authCallback;

    /**
     * Held weakly so this static field does not keep the registering page alive; getPageProvider
     * then yields null once the page is collected.
     */
    private static WeakReference<PageReporter> pageProvider;

    /**
     * Passed unchanged as the last argument of the login call in loginWithCode.
     */
    private static String sourceCode;

    public static void setSourceCode(String sourceCode) {
        WXEntryActivity.sourceCode = sourceCode;
    }

    public static void setPageProvider(PageReporter pageProvider) {
        WXEntryActivity.pageProvider = new WeakReference<PageReporter>(pageProvider);
    }

    /**
     * Returns null both when no provider was ever set and when the referenced page has been
     * garbage collected.
     */
    private static PageReporter getPageProvider() {
        if (pageProvider != null) {
            return pageProvider.get();
        }
        return null;
    }

    public static void setAuthCallback(AuthCallback authCallback) {
        WXEntryActivity.authCallback = authCallback;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the launch intent and calls back onReq or onResp on this activity.
        WechatUtils.wxApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntryActivity", req.toString() + "!!!");
        switch (req.getType()) {
            // 微信端展示消息请求
            case 4: {
                // The casts assume a type 4 request is a ShowMessageFromWX.Req whose media object
                // is a WXAppExtendObject; its extInfo becomes the router URL.
                WXMediaMessage wXMediaMessage = ((ShowMessageFromWX.Req) req).message;
                WXAppExtendObject wxAppExtendObject = (WXAppExtendObject) wXMediaMessage.mediaObject;
                PageInfo info = new PageInfo();
                info.pageName = "WXEntry";
                // pageId is the page name with the suffix from PageReportHelper appended.
                info.pageId = PageReportHelper.appendDeviceSuffix(info.pageName);
                Router2.forUrl(wxAppExtendObject.extInfo).withPageInfo(info).openUri();
                // Closes right after handing off the URL; requests of any other type do not finish
                // the activity here.
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug("solrato", "resqpID:" + resp.getType());
        // 支付结果由 WXPayEntryActivity 处理
        if (resp.getType() == 5) {
            return;
        }
        AppLogger.debug("solrato", "resqpID:" + resp.getType());
        // A SendAuth response passes errCode and code to the callback and closes with the
        // slide-out animation, while any other response type returns without finishing.
        if (null != authCallback) {
            if (resp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) resp).code;
                authCallback.onAuthResult(resp.errCode, code);
                finish();
                WXEntryActivity.this.overridePendingTransition(0, AppResources.AnimRes.push_right_out);

            }
            return;
        }
        boolean isAuth = (resp instanceof SendAuth.Resp);
        if (isAuth) {
            // Only failed auth responses are reported; for example errCode -4 with errStr "x"
            // reports "errCode:-4 errStr:x".
            if (resp.errCode != 0) {
                ReportDataUtils.reportWxLoginFail("errCode:" + resp.errCode + " errStr:" + ((SendAuth.Resp) resp).errStr);
            }
        }
        // Only errCode 0 on an auth response starts a login; -4, -2 and every other code go
        // straight on to dismissing the loading toast and closing.
        switch (resp.errCode) {
            case -4:
                break;
            case -2:
                break;
            case 0:
                if (isAuth) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    loginWithCode(code);
                }
                break;
        }
        // Runs for every response that reaches this point, without waiting for the login request
        // started above.
        LoadingUtils.dismissToast();
        finish();
        this.overridePendingTransition(0, AppResources.AnimRes.push_right_out);

    }

    /**
     * Hands the WeChat authorization code to the shared login model together with the page
     * reporter, which may be null, and the stored sourceCode.
     */
    private void loginWithCode(String code) {
        LoginAndRefreshTokenModel.getInstance().login(getPageProvider(), new LoginAndRefreshTokenModel.ILoginCallback() {
            @Override
            public void onSuccess(LoginAndRefreshTokenEntity t) {
                // Stays empty when the page reporter is gone, so the login-screen broadcasts then
                // carry an empty key_params.
                String key_params = "";
                if (getPageProvider()!= null) {
                    key_params = getPageProvider().getPageInfo().keyParam;
                }
                // Each broadcast action names a screen that may be listening; all six carry
                // what=10007, and only the three login screens also receive key_params and
                // loginType.
                Intent intent = new Intent("LoginActivity");
                intent.putExtra("what", 10007);
                intent.putExtra("key_params",key_params);
                intent.putExtra("loginType","wechat");
                WXEntryActivity.this.sendBroadcast(intent);

                intent = new Intent("LoginPhoneActivity");
                intent.putExtra("what",10007);
                intent.putExtra("key_params",key_params);
                intent.putExtra("loginType","wechat");
                WXEntryActivity.this.sendBroadcast(intent);

                intent = new Intent("LoginQuicklyPhoneActivity");
                intent.putExtra("what",10007);
                intent.putExtra("loginType","wechat");
                intent.putExtra("key_params",key_params);
                WXEntryActivity.this.sendBroadcast(intent);

                intent = new Intent("BrowserActivity");
                intent.putExtra("what",10007);
                WXEntryActivity.this.sendBroadcast(intent);

                intent = new Intent("HomeH5Frgt");
                intent.putExtra("what",10007);
                WXEntryActivity.this.sendBroadcast(intent);
                intent = new Intent("WebViewDialog");
                intent.putExtra("what",10007);
                WXEntryActivity.this.sendBroadcast(intent);

                // Posted after the broadcasts so EventBus subscribers learn of the login through a
                // cart update event.
                EventBus.getDefault().post(new EventPublisher.CartUpdateEvent());
            }

            @Override
            public void onFail(Throwable t) {
                // A failure whose throwable is null or has an empty message shows no toast.
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    ToastUtils2.showShortToast("微信登录失败：" + t.getMessage());
                }
            }
        }, code, "", 0,sourceCode);
    }

}
