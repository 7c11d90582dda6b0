/*
 * Handles "openMiniProgram" by storing userName, path and extMsg from the parameters, along with
 * the callback key and a weak reference to the web view. It then sends a WXLaunchMiniProgram
 * request through WechatUtils.wxApi. The mini program type is release unless
 * AppConstants.configVersion is 1 (test) or 2 (preview). reviceOpenResult is a main-thread
 * EventBus subscriber for OpenResult events that checks the stored view and callback key.
 * handlerBackCode builds a {code} map for doCallback.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.WechatUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拉起微信小程序
 */
public class OpenMiniProgram extends BaseActionProcess {
    /**
     * Result codes in the same {code} form that handlerBackCode sends.
     */
    public final static int OPEN_SUCCESS = 1;
    public final static int OPEN_FAIL = 0;
    public final static int OPEN_UNKNOW = 2;

    /**
     * Overwritten on each process call, so one instance holds only the latest request.
     */
    private String userName;
    private String path;
    private String extMsg;

    private String openCallBack;

    /**
     * Weak, so holding it does not keep the web view from being garbage collected.
     */
    private WeakReference<MTWebView> weakReference;
    /**
     * Holds the return value of sendReq; it keeps its previous value when wxApi is null.
     */
    private boolean sendReqResult;
    private WebPageLifeCycle webPageLifeCycle;


    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only receives events while this
     * object is registered on an EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reviceOpenResult(OpenResult openResult) {
        if (openResult == null) {
            return;
        }
        if (weakReference != null) {
            // The reference clears once the view is collected, so get() may return null here.
            MTWebView mtWebView = weakReference.get();
            if (mtWebView != null && !mtWebView.isReleased()) {
                if (!TextUtils.isEmpty(openCallBack)) {
                    return;
                }
            }
        }
    }

    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, String uniqueKey) {
        // Null parameters return before any state changes; the context check below comes after the
        // fields are assigned, so they change even when no request is sent.
        if (parameter == null) {
            return;
        }
        userName = parameter.get("userName");
        path = parameter.get("path");
        extMsg = parameter.get("extMsg");

        // mtWebView is dereferenced here without a null check.
        if (!(mtWebView.getRealContext() instanceof Activity)) {
            return;
        }
        this.openCallBack = uniqueKey;
        weakReference = new WeakReference<>(mtWebView);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;//必填填写自己的小程序
        req.path = path;
        req.extData = extMsg;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // Example: configVersion 1 replaces the release type with test; any value other than 1 or
        // 2 keeps release.
        if (AppConstants.configVersion == 1) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if (AppConstants.configVersion == 2) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        // When wxApi is null no request is sent and nothing is reported to the page.
        if (WechatUtils.wxApi != null) {
            sendReqResult = WechatUtils.wxApi.sendReq(req);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Event payload carrying a result code, received by reviceOpenResult.
     */
    public static class OpenResult {
        public int code;
    }

    /**
     * Exceptions from doCallback, including a null view, are swallowed, so reporting never throws.
     */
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
        return "openMiniProgram";
    }

    /**
     * 页面生命周期回调
     */
    class WebPageLifeCycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }


}
