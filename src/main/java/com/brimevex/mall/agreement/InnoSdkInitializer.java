/*
 * Starts InnoMain on an io thread and routes what it reports back into the app. JS callbacks are
 * registered before startInno, and the channel and member id go into the SDK value map.
 * InnoSdkHelper is marked ready as soon as startInno returns, which is the flag
 * AppLifecycleCallbacks polls before requesting the JS string. When the SDK delivers an open id,
 * the id is stored, passed to reporting and experiments, and used to request a device id. Push is
 * also initialised at that point when the context is the Application.
 */
package com.brimevex.mall.agreement;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosdk.pb.Option;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.solrato.base.utils.SpUtils;
import com.solrato.storage.ClipboardUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.DeepLinkHelper;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.model.DeepLinkModel;
import com.brimevex.mall.model.DeviceModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.webview.process.action.CopyActionProcessor;
import com.manager.AbTestManager;
import com.manager.SwitchConfigManager;
import com.report.ExpIdsManager;
import com.report.ReportFacade;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Inno SDK 与推送初始化
 */
class InnoSdkInitializer {

    /**
     * Returns at once; the init runs on an io thread and its result is ignored.
     */
    public static void initAsync(final Context context) {
        Observable.just(context)
            .map(ctx -> initInnoTask(ctx))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Object>() {
                @Override
                protected void handleData(Object data) {
                    // Inno 初始化完成
                }
            });
    }

    /**
     * Returns true because RxJava 2 map cannot emit null.
     */
    private static Boolean initInnoTask(Context context) throws Exception {
        initInno(context);
        return true;
    }

    private static void initInno(Context context) {
        // Registered before startInno so the return-URL and clipboard callbacks are already in
        // place when the SDK starts.
        registerJsCallbacks();

        // The channel read here is captured by the callback below, so the callback reports the
        // value seen at start.
        String channel = ChannelInfo.getChannel();
        Option option = new Option();
        option.setbReportJSData(true);
        InnoMain.reportJSSubChannelInfo(ChannelInfo.getChannel());
        InnoMain.setValueMap("member_id", LoginAndRefreshTokenModel.getInstance().getUid_h());
        InnoMain.setValueMap("ch", channel);
        InnoMain.startInno(context, "YOUR_APP_KEY", option, (openId, isNew, emark) -> onInnoCallback(context, channel, openId, isNew, emark));
        // Set once startInno returns, not when the open-id callback fires.
        InnoSdkHelper.getInstance().setReady();
    }

    /**
     * isNew is stored as an int but handed to ReportFacade as its decimal string; for example, 1
     * becomes "1".
     */
    private static void onInnoCallback(Context context, String channel, String openId, int isNew, String emark) {
        TimeTracker.getInstance().trackSilently(("inno callback openid：" + openId + " isNew：" + isNew + " emark：" + emark));
        ReportFacade.initWithUser(context, openId, "YOUR_APP_KEY", channel, Integer.toString(isNew));
        ExpIdsManager.getInstance().setOpenId(openId);
        SpUtils.putString("open_id_key", openId);
        SpUtils.putInt("is_new_key", isNew);
        onOpenIdReady(openId);
        // Push is started only for an Application context. Any exception is caught here so it does
        // not propagate to the caller of the SDK callback.
        try {
            if (context instanceof Application) {
                initPush((Application) context);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Both outcomes of the device id request load the AB test defaults and the switch config. On
     * success, the device id is also recorded in crash-report user data and the device source is
     * updated with the deep-link channel name.
     */
    private static void onOpenIdReady(String openId) {
        DeviceIdHelper.getInstance().setOpenId(openId);
        DeviceIdHelper.getInstance().requestDeviceId(new DeviceIdHelper.DeviceIdCallback() {
            @Override
            public void onDeviceId(String deviceId) {
                CrashReport.putUserData(MainApp.getContext(), "deviceId", deviceId);
                DeviceModel.getInstance().upDeviceSource(null, DeepLinkModel.getDeeplinkChannelName());
                AbTestManager.getInstance().loadDefault();
                SwitchConfigManager.getInstance().load();
            }

            @Override
            public void onError(Throwable e) {
                AbTestManager.getInstance().loadDefault();
                SwitchConfigManager.getInstance().load();
            }
        });
    }

    /**
     * The icon is assigned before initPushSDK so it is already set when the push SDK starts.
     */
    public static void initPush(final Application app) {
        BrinotiaPushManager.pushIcon = R.mipmap.mt_ic_launcher;
        BrinotiaPushManager.getInstance().initPushSDK(app);
    }

    public static void terminatePush() {
        BrinotiaPushManager.getInstance().terminate();
    }

    // ======================== JS 回调（Inno SDK 回调注册）========================

    private static void registerJsCallbacks() {
        InnoMain.setJSReturnCallback(strCallbackUrl -> onJsReturn(strCallbackUrl));

        InnoMain.setJSPasteBoardCallback(copyContent -> onClipboardPaste(copyContent));
    }

    /**
     * Handles a deep link from the SDK in order: bind its channel, mark the return in the SDK
     * value map, navigate, then report receipt.
     */
    private static void onJsReturn(String strCallbackUrl) {
        TimeTracker.getInstance().trackSilently("==> inno sdk deeplink:" + strCallbackUrl);
        DeepLinkModel.bindDeepLinkChannel(strCallbackUrl);
        Map<String, Object> map = new HashMap<>(1);
        map.put("action", "upjsReturn");
        InnoMain.changeValueMap(map);
        DeepLinkHelper.getInstance().navigate(strCallbackUrl);
        ReportDataUtils.reportDeeplinkReceived(null, strCallbackUrl, "2");
    }

    /**
     * Returns the text to hand to the SDK, or null. Text equal to what the app itself last copied
     * is consumed once: the stored copy and the system clipboard are cleared and null is returned.
     * Empty or any other text goes through TextFormatter.extractEuroDelimited.
     */
    private static String onClipboardPaste(String copyContent) {
        TimeTracker.getInstance().trackSilently("==> inno sdk 剪贴板内容:" + TextFormatter.extractEuroDelimited(copyContent));
        // 剪贴板内容是应用自己复制的，不交给 SDK
        if (!TextUtils.isEmpty(copyContent) && copyContent.equals(CopyActionProcessor.clipboardContent)) {
            CopyActionProcessor.clipboardContent = null;
            ClipboardUtils.clearClipboard(MainApp.getContext());
            return null;
        }
        return TextFormatter.extractEuroDelimited(copyContent);
    }
}
