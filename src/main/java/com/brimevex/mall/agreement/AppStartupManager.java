/*
 * Gates all startup work on the privacy agreement recorded by AgreementDialogManager. initMain
 * first sets up core services on the calling thread, including installing the default EventBus. It
 * then hands the slower work to an io-thread task. Meanwhile the caller continues with helpers,
 * activity lifecycle tracking, login-event handling, developer tools, and finally a CPC init on
 * the ExecutorManager pool. The io task fans out into three more independent io subscriptions, so
 * crash reporting, InnoMain, report, step, download, picker, IM and player setup finish in no
 * fixed order relative to each other or to the caller-thread steps.
 */
package com.brimevex.mall.agreement;

import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.github.galnobex.libs.basic.debug.DebugCommon;
import com.github.galnobex.libs.basic.executor.ExecutorManager;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.basic.router.RouterService;
import com.github.galnobex.libs.utils.info.AppInfo;
import com.valnevel.ComponentSubscriberIndex;
import com.valnevel.UserSubscriberIndex;
import com.norrotia.imagepicker.SImagePicker;
import com.brinotia.im.BrinotiaIMManager;
import com.manager.AbTestManager;
import com.manager.FeatureManager;
import com.manager.SwitchConfigManager;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.event.EventCenter;
import com.solrato.base.helper.CallYouBackNotifyHelper;
import com.solrato.base.utils.SpUtils;
import com.solrato.lib.support.encode.EncodeHelper;
import com.solrato.middle.cpc.BiddingGate;
import com.solrato.middle.cpc.sdk.CpcConfig;
import com.solrato.middle.cpc.CpcManager;
import com.solrato.middle.dynamic.resource.DynamicResourceProvider;
import com.solrato.protocol.shake.ShakeController;
import com.solrato.step.StepManager;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppConfig;
import com.brimevex.mall.app.AutoNavManager;
import com.brimevex.mall.bridge.ProtocolHandlerImpl;
import com.brimevex.mall.download.DownloadConfig;
import com.brimevex.mall.download.DownloadManager;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.helper.TagHelper;
import com.brimevex.mall.loader.picker.PickerImageLoader;
import com.brimevex.mall.model.DeepLinkModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.MemberModel;
import com.brimevex.mall.pool.WebViewPoolManager;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.PermissionStateReporter;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.utils.cpc.CpcHelper;
import com.brimevex.mall.webview.H5PreRequestHelper;
import com.qukan.media.player.QkmPlayerView;
import com.report.ReportFacade;
import com.report.ExpIdsManager;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用启动初始化管理
 *
 * 只有在用户同意隐私协议后才初始化各项 SDK 与服务。
 */
public class AppStartupManager {

    /**
     * Holder idiom: the JVM creates INSTANCE when the holder class is first used, so getInstance
     * is lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        static final AppStartupManager INSTANCE = new AppStartupManager();
    }

    public static AppStartupManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 用户已同意隐私协议时执行启动初始化
     */
    public void initForProcess(Context context) {
        // Does nothing until the agreement is recorded; every call made after that runs the whole
        // initMain sequence.
        if (AgreementDialogManager.getInstance().isAgreed()) {
            initMain(context);
        }
    }

    /**
     * 用户已同意隐私协议时初始化推送 SDK
     */
    public void initPushSdk(Application application) {
        // Push can also be started from the InnoMain open-id callback in InnoSdkInitializer when
        // the context is an Application.
        if (AgreementDialogManager.getInstance().isAgreed()) {
            InnoSdkInitializer.initPush(application);
        }
    }

    /**
     * 停止推送、IM 与计步服务
     */
    public void shutdown() {
        // Stops only what is started after agreement, so without agreement this is a no-op.
        if (AgreementDialogManager.getInstance().isAgreed()) {
            InnoSdkInitializer.terminatePush();
            BrinotiaIMManager.getInstance().onTerminate();
            StepManager.getInstance().stop();
        }
    }

    // ======================== 内部实现 ========================

    private void initMain(Context context) {
        // Must run first because it installs the default EventBus that the lifecycle callbacks and
        // later steps post to. The io task below is run only for its side effects; its result is
        // ignored.
        initCoreServices(context);
        // ==== 异步初始化（io 线程） ====
        Observable.just(context)
            .map(ctx -> runStartupTask(ctx))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Object>() {
                @Override
                protected void handleData(Object data) {
                }
            });

        // ==== 组件注册 ====
        initHelpers(context);
        // Activity tracking is registered while the io task may still be running, so foreground
        // handling can begin before the SDKs are ready.
        registerLifecycle(context);
        // ==== 事件监听 ====
        subscribeLoginEvents();
        DevToolsInitializer.init(context);
        // CPC init is the last step and runs off the calling thread.
        initDelayedAsync(context);
    }

    /**
     * Returns true because RxJava 2 map must not emit null; the value itself is unused.
     */
    private Boolean runStartupTask(Context context) throws Exception {
        initAsyncTasks(context);
        return true;
    }

    /** 在调用线程上直接初始化的服务 */
    private void initCoreServices(Context context) {
        // Everything in this method runs on the calling thread. firstOpenApp is true when the
        // stored open_app_version is 0 or missing, because the read defaults to 0.
        FeatureManager.getInstance().reset();
        WechatUtils.registerWxApi(context);
        initEmptyHook(context);
        EncodeHelper.init(context, "YOUR_APP_KEY", 4);
        // 1024 * 1024 is 1,048,576.
        DebugCommon.getInstance().setMaxSize(1024 * 1024);
        // 摇一摇
        ShakeController shakeController = (ShakeController) RouterManager.getInstance().getService("SHAKE-SUPPORT");
        if (shakeController != null) {
            shakeController.start(context, new ProtocolHandlerImpl(),
                    EnvironmentManager.isDevEnvironment() ? 2 : 0);
            shakeController.setSensitivity(5);
        }
        // 动态资源
        RouterService dlp = RouterManager.getInstance().getService("DYNAMIC_RESOURCES");
        // The instanceof test also rejects null. Resource updating is turned off in the dev
        // environment, but refresh runs in every environment.
        if (dlp instanceof DynamicResourceProvider) {
            ((DynamicResourceProvider) dlp).setUpdateEnabled(!EnvironmentManager.isDevEnvironment());
            ((DynamicResourceProvider) dlp).refresh();
        }
        // 首次打开检查
        DeepLinkModel.firstOpenApp = SpUtils.getInt("open_app_version", 0) == 0;
        // EventBus installDefaultEventBus throws if a default instance already exists, for example
        // when getDefault was used first or when this runs a second time. The catch then leaves
        // the existing bus in place without these subscriber indexes.
        try {
            EventBus.builder()
                .addIndex(new UserSubscriberIndex())
                .addIndex(new ComponentSubscriberIndex())
                .installDefaultEventBus();
        } catch (Exception e) {}
    }

    /** 组件注册 */
    private void initHelpers(Context context) {
        // Runs on the calling thread while the io task may still be initializing the SDKs.
        InnoSdkHelper.getInstance().start(context);
        PermissionStateReporter.reportPermissionState();
        WebViewPoolManager.getInstance().initPools();
        TagHelper.getInstance().load();
        CallYouBackNotifyHelper.getInstance().register(context);
    }

    /** 异步初始化 */
    private void initAsyncTasks(Context context) {
        // Runs on an io thread from runStartupTask. The first five calls run in order here. Each
        // of the three subscriptions after them runs on its own io worker, with no ordering
        // between them. The token refresh is issued from this thread only when tokenNeedUpdate
        // reports it.
        TimeTracker.getInstance().trackSilently("====>异步启动流程start<====");
        CrashReport.initCrashReport(context, AppConfig.BUGLY_APP_ID, false);
        InnoSdkInitializer.initAsync(context);
        ReportFacade.init(context);
        H5PreRequestHelper.initConfig();
        Observable.just(true)
            .map(flag -> runReportInit(flag))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Boolean>() {
                @Override
                protected void handleData(Boolean data) {}
            });
        Observable.just(context)
            .map(ctx -> initManagerTask(ctx))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Boolean>() {
                @Override
                protected void handleData(Boolean data) {}
            });
        Observable.just(context)
            .map(ctx -> initImSdk(ctx))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Boolean>() {
                @Override
                protected void handleData(Boolean data) {}
            });
        if (LoginAndRefreshTokenModel.getInstance().tokenNeedUpdate()) {
            LoginAndRefreshTokenModel.getInstance().updateToken(true);
        }
    }

    /**
     * Same true-returning wrapper as runStartupTask, this time for the report managers.
     */
    private Boolean runReportInit(Boolean flag) throws Exception {
        initReportManagers();
        return true;
    }

    private Boolean initManagerTask(Context context) throws Exception {
        initStepAndDownload(context);
        return true;
    }

    private Boolean initImSdk(Context context) throws Exception {
        initImAndPlayer(context);
        return true;
    }

    // ==================== 异步子任务 ====================

    private void initReportManagers() {
        // AbTestManager.loadDefault and SwitchConfigManager.load run here and again in
        // InnoSdkInitializer whenever the device id request succeeds or fails.
        ExpIdsManager.getInstance().init();
        AbTestManager.getInstance().loadDefault();
        SwitchConfigManager.getInstance().load();
    }

    /** 计步/下载/选图器 */
    private void initStepAndDownload(Context context) {
        // Step counter, downloader and picker are set up in sequence on a single io worker.
        StepManager.getInstance().init(context, null);
        initDownloader(context);
        initImagePicker(context);
    }

    /** IM + 播放器 */
    private void initImAndPlayer(Context context) {
        // Catching Throwable keeps an IM init failure from stopping the player setup below.
        try {
            BrinotiaIMManager.getInstance().init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 播放器 SDK
        QkmPlayerView.QkmRequestPlayerSDKService();
        // 0x32 is 50.
        QkmPlayerView.QkmSetCache(AppConstants.StoragePaths.secondaryBaseUrl, 0x32);
    }

    /** 下载管理器 */
    private void initDownloader(Context context) {
        // Sets both the max download count and the thread count to 1 (0x1).
        DownloadConfig config = new DownloadConfig();
        config.setMaxDownloadCount(1);
        config.setThreadCount(0x1);
        DownloadManager.getInstance().init(context, config);
    }

    /** 选图器初始化 */
    private void initImagePicker(Context context) {
        // Picker setup is skipped when the context has no Resources, since the toolbar colour is
        // read from them.
        if (context.getResources() != null) {
            SImagePicker.init(new com.norrotia.imagepicker.d.PickerOptionsBuilder()
                .withContext(context)
                .withImageLoader(new PickerImageLoader())
                .withToolbarColor(context.getResources().getColor(R.color.white))
                .create());
        }
    }

    /**
     * Foreground and background tracking is attached only when the context is the Application.
     * Other contexts skip it, while onHomeReady is called either way.
     */
    private void registerLifecycle(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        }
        AutoNavManager.getInstance().onHomeReady();
    }

    /** 登录事件监听 */
    private void subscribeLoginEvents() {
        // Listens for event_login_success with an Integer action. Only 10001 starts the reward
        // coin schedule; null or any other value is ignored.
        EventCenter.getInstance().toObservable("event_login_success", Integer.class)
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<Integer>() {
                @Override
                protected void handleData(Integer action) {
                    handleLoginSuccess(action);
                }

                protected void handleLoginSuccess(Integer action) {
                    if (null != action && action.intValue() == 10001) {
                        MemberModel.getInstance().rewardCoinScheduleStart();
                    }
                }
            });
    }

    private void reportCpcAsync(Context context) {
        reportCpcDuration(context);
    }

    /**
     * Unlike initForProcess, this public entry point makes no agreement check of its own.
     */
    public void initDelayedAsync(Context context) {
        // CPC init runs on the ExecutorManager pool, after the rest of initMain has been started.
        ExecutorManager.getInstance().execute(() -> reportCpcAsync(context));
    }

    /** 初始化 CPC 并上报初始化耗时 */
    private void reportCpcDuration(Context context) {
        // duration first holds the start time in wall-clock ms. The subtraction below runs before
        // the string concatenation, so a start of 1,000 and an end of 1,250 reports "250".
        long duration = System.currentTimeMillis();
        // The gate calls CpcHelper.isBiddingEnabled each time isBiddingHit is invoked, rather than
        // fixing the answer once at init.
        CpcManager.getInstance().init(context,new CpcConfig(AppInfo.getInstance().getAppKey(), context.getPackageName()), new BiddingGate() {
            @Override
            public boolean isBiddingHit() {
                return CpcHelper.isBiddingEnabled();
            }
        });
        // Called before the end time is read, so its cost is included in the reported duration.
        CpcHelper.onCpcInit();
        ArrayMap<String, String> properties = new ArrayMap<>();
        properties.put("duration", System.currentTimeMillis() - duration + "");
        TimeTracker.getInstance().trackWithParams("cpc_duration", properties);
    }

    private void initEmptyHook(Context context) {
    }
}
