/*
 * Application class that runs startup in two stages around super.onCreate. First, initSdks sets up
 * the timing session, app key, environment, logging, router and network error handling. Then
 * initMainProcess sets up modules and, once the user agreement is accepted, starts either the push
 * SDK alone (other processes) or full startup (main process). MMKV is prepared earlier, in
 * attachBaseContext. getResources pins the font scale to 1.0 so text ignores the system setting.
 * getManager and getService map fixed string keys to manager and service objects.
 */
package com.brimevex.mall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.galnobex.libs.basic.net.ServiceFactory;
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.basic.router.RouterService;
import com.github.galnobex.libs.basic.router.RouterServiceBuilder;
import com.github.galnobex.libs.utils.app.AppInitializer;
import com.github.galnobex.libs.utils.log.Logger;
import com.github.galnobex.libs.utils.log.LoggerOptions;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.rxcache.RxCacheManager;
import com.solrato.base.config.AppContextStore;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.core.location.LocationProtocolImpl;
import com.solrato.core.ubt.impl.UBTBasicProtocolImpl;
import com.solrato.libs.GlobalImageConfig;
import com.solrato.middle.dynamic.resource.DynamicResourceProtocolImpl;
import com.solrato.middleware.shake.common.ShakeCommon;
import com.brimevex.mall.agreement.AgreementDialogManager;
import com.brimevex.mall.agreement.AppStartupManager;
import com.brimevex.mall.app.AppConfig;
import com.brimevex.mall.app.CrashHandler;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.manager.FloatIconManager;
import com.brimevex.mall.component.ReportBusinessComponent;
import com.brimevex.mall.env.EnvListener;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.net.ErrorReporter;
import com.brimevex.mall.net.NetCallback;
import com.brimevex.mall.receive.MTInnoPushReciver;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.skin.SkinManager;
import com.brimevex.mall.skin.UpdateManager;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.view.ImageLoader;
import com.report.ReportFacade;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.obvelia.base.LogHelper;
import com.obvelia.base.view.react.ReactViewUtil;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class MtApplication extends MainApp implements RouterServiceBuilder, ServiceLocator {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so MMKV storage is ready for both init stages.
        initMmkv(base);
    }

    @Override
    public void onCreate() {
        // SDK init
        initSdks();
        // Called after initSdks and before initMainProcess, so the router and network hooks exist
        // before super.onCreate, and modules start after it.
        super.onCreate();
        // App init
        initMainProcess();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The startup manager is shut down after the base class has handled termination.
        AppStartupManager.getInstance().shutdown();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        // getResources() is called only for its side effect of resetting the resources' font
        // scale; its return value is dropped.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // keep text size independent of the system font scale
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // For example, a system font scale of 1.3 is overwritten with 1.0 and pushed back through
        // updateConfiguration; when it is already 1.0, no update is made. This check runs on every
        // getResources call.
        if (configuration != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return res;
    }


    private void initMmkv(Context base) {
        final String path = base.getFilesDir().getAbsolutePath() + "/mmkv";
        // Storage path is the files directory plus "/mmkv", and native libraries load through
        // ReLinker.
        MMKV.initialize(path, libName -> loadLibrary(base, libName));
    }

    private static void loadLibrary(Context base, String libName) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(base, libName);
    }

    private void initSdks() {
        // A new timing session is started first, before any other init step.
        TimeTracker.getInstance().newSession();
        // init App Key
        AppConfig.appKey = "YOUR_APP_KEY";

        // init Environment by default
        AppInitializer.getInstance()
                .init(
                        this,
                        false,
                        "release",
                        "",
                        new EnvListener(this));

        // change logger State
        Logger.getInstance().changeLoggerOptions(new LoggerOptions(false));

        // init Router
        RouterManager.getInstance().init(this);

        // customize Net
        ErrorDelegateController.getInstance().setErrorReporter(new ErrorReporter());
        // The error reporter and net callback are set on the shared network singletons before
        // super.onCreate runs.
        ServiceFactory.getInstance().setNetCallback(new NetCallback());
    }

    private void initMainProcess() {
        // Modules are initialized whether or not the agreement has been accepted; only the startup
        // manager work below waits for it.
        initModules();
        if (AgreementDialogManager.getInstance().isAgreed()) {
            // getCurrentProcessName may return null, and TextUtils.equals with null against the
            // main name is false, so an unknown process also takes this push-only path and returns
            // here.
            if (!TextUtils.equals(getCurrentProcessName(), AppVersionUtils.getMainProcessName())) {
                // init sdk only in corresponding process except main.
                AppStartupManager.getInstance().initPushSdk(this);
                return;
            }
            // Reached only in the main process, and only when the agreement is accepted.
            AppStartupManager.getInstance().initForProcess(this);
        }
    }

    private void initModules() {
        // The crash handler is installed in every environment except pre-release.
        if (!EnvironmentManager.isPreReleaseEnvironment()) {
            CrashHandler.getInstance().init(getApplicationContext());
        }
        if (EnvironmentManager.isDevEnvironment()) {
            // In the dev environment only, errors that reach RxJava's global handler go to
            // handleGlobalError for logging instead of RxJava's default handling.
            RxJavaPlugins.setErrorHandler(MtApplication::handleGlobalError);
        }
        // The channel is parsed before initCrashReport, which reads it back through
        // ChannelInfo.getChannel().
        ChannelInfo.parseChannel(this);
        EnvironmentManager.reloadEnvironment();
        initCrashReport();
        ReportFacade.startTracker();

        AppContextStore.setContext(this);
        Router2.setContext(this);

        ReactViewUtil.init(this);

        BrinotiaPushManager.getInstance().setPushRevicer(new MTInnoPushReciver());

        // The shared image config is given this app's ImageLoader, then reset() is called on it.
        GlobalImageConfig.getInstance().setImgLoader(ImageLoader.getInstance()).reset();
        enableStrictMode();
        ARouter.init(this);
        RxCacheManager.init(this);
    }

    private static void handleGlobalError(Throwable throwable) throws Exception {
        // Each error is written to both AppLogger and LogHelper.
        AppLogger.error("==>全局异常<==", throwable);
        LogHelper.logError(throwable);
    }

    private void initCrashReport() {
        // LogHelper output is switched on only in the dev environment.
        LogHelper.setLogEnabled(EnvironmentManager.isDevEnvironment());
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(ChannelInfo.getChannel());

    }

    private void enableStrictMode() {
        // Runs only on API level 24 and above; older devices get no VM policy change here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmBuilder.build());
            vmBuilder.detectFileUriExposure();
        }
    }

    private String getCurrentProcessName() {
        AppLogger.debug("==> AppStart request Process Info");
        // Finds this process's name by matching its pid against the running processes. Returns
        // null when the activity manager is missing, the process list is null or empty, or no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public <T> T getManager(Context context, String name) {
        // A null name throws NullPointerException from the String switch, and unknown names return
        // null. FloatIconManager is created anew per call, and the unchecked cast fails at the
        // caller if T is wrong.
        switch (name) {
            case "SKIN_MANAGER":
                return (T) SkinManager.getInstance();
            case "UPDATE_MANAGER":
                return (T) UpdateManager.getInstance();
            case "ACTIVITY_FLOAT_MANAGER":
                return (T) new FloatIconManager(context);
        }
        return null;
    }

    @Override
    public RouterService getService(String templateType) {
        // Null or empty types return null; besides the four keys MApplication also serves,
        // REPORT_BUSINESS_REPORT returns the report business component.
        if (!TextUtils.isEmpty(templateType)) {
            switch (templateType) {
                case "UBT-Report":
                    return UBTBasicProtocolImpl.getInstance();
                case "SHAKE-SUPPORT":
                    return ShakeCommon.getInstance();
                case "LOCATION_CORE":
                    return LocationProtocolImpl.getInstance();
                case "DYNAMIC_RESOURCES":
                    return DynamicResourceProtocolImpl.getInstance();
                case "REPORT_BUSINESS_REPORT":
                    return ReportBusinessComponent.getInstance();
            }
        }
        return null;
    }
}
