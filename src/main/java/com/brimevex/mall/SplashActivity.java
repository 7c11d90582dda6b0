/*
 * Runs the app's launch screen. It records a deep link from the launch intent and makes startup
 * wait on the user agreement. It then does one-time initialisation and may ask for the phone-state
 * permission. After that it either requests a splash advertisement with a skip countdown or starts
 * a short polling timer. The timer waits until feature flags are fetched and common data has come
 * from the network, or until its last tick, then routes to the login or main page and finishes
 * itself. The flags wasPaused, permissionRequested and syncInitDone decide whether onResume starts
 * the flow or picks it up after the permission prompt, and RxJava subscriptions are kept so back
 * and destroy can stop them.
 */
package com.brimevex.mall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.github.galnobex.libs.basic.helper.ResourceReleaser;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.gyf.barlibrary.ImmersionBar;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.manager.AppBackManager;
import com.manager.FeatureManager;
import com.solrato.base.router.Router2;
import com.solrato.base.utils.StatusBarUtils;
import com.brimevex.mall.agreement.AgreementDialogManager;
import com.brimevex.mall.business.main.helper.CommonHelper;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.helper.css.ReactCss;
import com.brimevex.mall.launch.AdvertisingImageVo;
import com.brimevex.mall.launch.AdvertisingLoader;
import com.brimevex.mall.launch.DevicePermissionDialog;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.DeepLinkModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.SchemeUtils;
import com.brimevex.mall.router.UriRouter;
import com.brimevex.mall.skin.SkinManager;
import com.brimevex.mall.tracker.ImpressionTracker;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ImeiUploader;
import com.brimevex.mall.utils.PermissionHelper;
import com.brimevex.mall.utils.PushNavigator;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.Report;
import com.report.ReportActivity;
import com.obvelia.base.expand.glide.GlideImageLoader2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 启动页面
 **/
@Report(opportunity = 3, pageName = "launch")
public class SplashActivity extends ReportActivity {
    /**
     * Set only in onCreate when the intent scheme matches. A null or empty value means a normal
     * launch. It is passed as launch_schema to both the main and login routes, and when present it
     * turns off the advertisement branch in shouldShowGuide.
     */
    private String deepLinkUrl;
    /**
     * Non-null once a polling timer has been started. startNavigationTimer checks it, so the
     * countdown, skip button, missing ad and ad error paths can all call it and still create only
     * one timer. onBackPressed and the error handler reset it to null; checkNavigationReady
     * disposes it but keeps the reference.
     */
    Disposable navigationTimer = null;

    /**
     * Dialog shown after the phone-state permission is refused. While it is showing, navigateNext
     * moves on only if the permission has since been granted.
     */
    private DevicePermissionDialog permissionHelper = new DevicePermissionDialog();
    /**
     * Makes initSyncData run once per activity instance, even if onInitReady is reached more than
     * once.
     */
    private boolean syncInitDone = false;
    private ImmersionBar immersionBar;
    private PageInfo pageInfo;
    /**
     * Holds the advertisement countdown subscription, added in the observer's onStart. It is
     * cleared on back, on ad click and on destroy, so later ticks cannot start navigation.
     */
    private CompositeDisposable disposables;

    /**
     * Requests the advertisement strategy and reports show (0), click (3) and close actions. It is
     * reset in onDestroy.
     */
    private AdvertisingLoader splashAdLoader;
    /**
     * True from the moment the READ_PHONE_STATE request is issued until a granted or denied result
     * clears it. onResume uses it to issue the request again.
     */
    private boolean permissionRequested;

    // onPause 时置位, 在下一次 onResume 时消耗掉
    private boolean wasPaused;

    public SplashActivity() {
        // pageInfo is built in the constructor, so getRefPageInfo can return it even before
        // onCreate runs.
        this.pageInfo = PageReportHelper.pageInfoOf("launch");
        this.disposables = new CompositeDisposable();
        this.splashAdLoader = new AdvertisingLoader();
        this.permissionRequested = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Timing starts before super.onCreate so the measured launch includes the base activity's
        // setup.
        TimeTracker.getInstance().onSplashCreate();
        Uri uri = getIntent().getData();
        TimeTracker.getInstance().trackSilently("launch start for data:[" + (uri != null ? uri.toString() : "") + "]");

        // Schemes beginning with "solrato" and the app's own "brimevex" count as deep links; the URL
        // must be stored before super.onCreate and before the task-root check uses it.
        if (uri != null) {
            if (uri.getScheme() != null) {
                if (uri.getScheme().startsWith("solrato") || "brimevex".equalsIgnoreCase(uri.getScheme())) {
                    deepLinkUrl = uri.toString();
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Not being task root means the app already has a running task, for example when a link is
        // opened while the app is open. A deep link is then routed straight away with the
        // referring app id attached and reported with source "3". In both cases the splash
        // finishes without showing anything.
        if (!isTaskRoot()) {
            //带参数时才解析!
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                TimeTracker.getInstance().trackSilently("launch deeplink 触达跳转:[" + deepLinkUrl + "]");
                DeepLinkModel.bindDeepLinkChannel(deepLinkUrl);
                UriRouter.forUrl(AppBackManager.getInstance().attachRefAppId(deepLinkUrl))
                        .setPage((PageReporter) this)
                        .openUri();
                ReportDataUtils.reportDeeplinkReceived(this, deepLinkUrl, "3");
            }
            finishSplash();
            return;
        }
        TimeTracker.getInstance().trackSilently(this.getClass().getSimpleName() + " onCreate done");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // wasPaused is true when the activity returns from a pause, such as the system permission
        // prompt. If no request is pending, the flow continues only when the permission is already
        // held. If a request is still pending, it is issued again.
        if (wasPaused) {
            TimeTracker.getInstance().trackSilently("launch onResume: [" + wasPaused + "," + permissionRequested + "]");
            wasPaused = false;
            if (!permissionRequested) {
                if (hasPhonePermission()) {
                    navigateNext();
                }
            } else {
                requestPhonePermission();
            }
            return;
        } else {
            // First resume: set dark status bar text on a transparent bar, delay the page-view
            // report by 200 ms, and start the agreement and initialisation flow.
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(true, 0.3f).statusBarColorInt(0).init();
            getWindow().getDecorView().postDelayed(() -> reportPageView(), 200);
            initAndContinue();
        }
    }

    private void reportPageView() {
        reportPV(3);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Lets the next onResume tell a return from the background apart from the first resume.
        wasPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open so none outlives the activity window. Then it stops the
        // ad loader and countdown, uploads the IMEI and releases shared resources.
        if (permissionHelper != null) {
            permissionHelper.dismissIfShowing();
        }
        AgreementDialogManager.getInstance().dismissDialogs();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (splashAdLoader != null) {
            splashAdLoader.reset();
        }
        if (disposables != null) {
            disposables.clear();
        }
        ImeiUploader.uploadImei();
        ResourceReleaser.release();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. The countdown and polling timer are then
        // stopped, and the timer reference is nulled, so no navigation fires after the user
        // leaves.
        super.onBackPressed();
        if (disposables != null) {
            disposables.clear();
        }
        if (navigationTimer != null) {
            navigationTimer.dispose();
            navigationTimer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public PageInfo getRefPageInfo() {
        return pageInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1092 is the request code used in requestPhonePermission. Only one permission is
        // requested, so only grantResults[0] is checked.
        if (requestCode != 1092) {
            return;
        }
        // An empty result leaves permissionRequested true, so the next onResume issues the request
        // again.
        if (grantResults.length <= 0) {
            return;
        }
        // On grant, the pending flag is cleared before navigating, so a later onResume will not
        // ask again.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //成功
            permissionRequested = false;
            TimeTracker.getInstance().trackSilently("permission on success :[" + permissions + "]");
            if (hasPhonePermission()) {
                ImeiUploader.uploadImei();
            }
            navigateNext();
        } else {
            onPermissionDenied(false, permissions);
        }
    }

    /**
     * If the agreement is already accepted, startup continues at once. Otherwise the dialog's
     * accept callback continues and its decline callback closes the splash.
     */
    private void initAndContinue() {
        if (AgreementDialogManager.getInstance().isAgreed()) {
            onInitReady();
        } else {

            AgreementDialogManager.getInstance().showAgreementDialog(this, () -> {
                onInitReady();
            }, () -> {
                finishSplash();
            });
        }
    }

    /**
     * One-time setup runs before the permission step, so the data that checkNavigationReady polls
     * starts loading as early as possible.
     */
    private void onInitReady() {
        if (!syncInitDone) {
            syncInitDone = true;
            initSyncData();
        }
        requestPhonePermission();
    }

    /**
     * Starts the background work that navigation waits on: common data through CommonHelper and
     * feature flags through FeatureManager. It also sets up push, IM and skins.
     */
    private void initSyncData() {
        TimeTracker.getInstance().trackSilently("launch sync init clz:" + this.toString());
        ReactCss.initAll();
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            ReportDataUtils.reportDeeplinkReceived(this, deepLinkUrl, "3");
        }

        CommonHelper commonHelper = new CommonHelper();
        commonHelper.loadCommonData(this);
        FeatureManager.getInstance().fetchFeatures();
        StatusBarUtils.init(getWindow());
        BrinotiaPushMethod.launcher(this);
        // A logged-in user whose token needs updating is logged out of IM. Otherwise the IM state
        // is checked and an IM login is started.
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            if (LoginAndRefreshTokenModel.getInstance().tokenNeedUpdate()) {
                BrinotiaIMModel.getInstance().logOut();
            } else {
                BrinotiaIMModel.getInstance().check();
                BrinotiaIMManager.getInstance().login(null);
            }
        }
        // init must come before resetUseCache and tryUpdateSkin, which work on the manager it sets
        // up.
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().resetUseCache();
        SkinManager.getInstance().tryUpdateSkin(this);
    }
    private void requestPhonePermission() {
        TimeTracker.getInstance().trackSilently("launch permission request clz:" + this.toString());
        // Asks again when ImeiUploader says it is time or when an earlier request is still
        // pending, and records the request time. For example, if shouldRequest is false and
        // nothing is pending, the flow goes straight to navigateNext.
        boolean shouldRequest = ImeiUploader.shouldRequestImei();
        if (shouldRequest || permissionRequested) {
            ImeiUploader.recordRequestTime();
            permissionRequested = true;
            TimeTracker.getInstance().trackSilently("launch imei permission request: [" + shouldRequest + "," + permissionRequested + "]");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1092);
        } else {
            TimeTracker.getInstance().trackSilently("launch imei permission no request :" + this.toString());
            navigateNext();
        }
    }

    /**
     * dntAsk is only logged. If the first refused permission is phone state and it is still not
     * held, the dialog is shown and its callback resumes navigation. Any other case navigates at
     * once.
     */
    private void onPermissionDenied(boolean dntAsk, String[] permission) {
        permissionRequested = false;
        TimeTracker.getInstance().trackSilently("permission on onDenied :[" + Arrays.toString(permission) + "," + dntAsk + "]");
        if (Objects.equals(permission[0], Manifest.permission.READ_PHONE_STATE)) {
            if (hasPhonePermission()) {
                navigateNext();
            } else {
                permissionHelper.show(this, () -> {
                    navigateNext();
                });
            }
        } else {
            navigateNext();
        }
    }

    /**
     * Checks only READ_PHONE_STATE and returns true when it is granted.
     */
    private boolean hasPhonePermission() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    private void navigateNext() {
        TimeTracker.getInstance().trackSilently("launch do navigation");
        // While the permission dialog is showing and the permission is still missing, this does
        // nothing and waits for the dialog callback or a later onResume to call it again.
        if (permissionHelper.isShowing()) {
            if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissionHelper.dismiss();
                navigateToTarget();
            }
        } else {
            navigateToTarget();
        }
    }

    private void navigateToTarget() {
        // No guide means go straight to the polling timer. Otherwise a splash advertisement is
        // requested first.
        if (!shouldShowGuide()) {
            startNavigationTimer();
        } else {
            showSplashAd();
        }
    }

    private void showSplashAd() {
        // Both callbacks end on a path that calls startNavigationTimer, either directly or through
        // the countdown and skip button, so launch always moves on.
        splashAdLoader.requestAdStrategy(this,
                this::onAdLoaded,
                this::onAdLoadError);
    }

    private void onAdLoaded(AdvertisingImageVo ad) throws Exception {
        String localPath = ad.getLocalPath();
        // An ad without a cached local image is treated as no ad, and polling starts at once.
        if (TextUtils.isEmpty(localPath)) {
            AppLogger.debug("TimeTracker", "==> limit onSuccess in Splash maps is NULL");
            startNavigationTimer();
        } else {
            AppLogger.debug("TimeTracker", "==> limit onSuccess in Splash maps is not NULL [" + localPath + "]");
            ViewGroup layout = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.activity_splash_advertising, null, false);
            // The image is added before setContentView, so the ad screen replaces the splash
            // layout complete. The whole layout is clickable, and the skip text gets its own
            // listener in startCountDown.
            showAdImage(layout, ad);

            setContentView(layout);
            layout.setOnClickListener(v -> {
                onAdClicked(ad, v);
            });
            startCountDown(ad.getId(), (TextView) layout.findViewById(R.id.id_btn_skip), ad.getCountDownTime());
            splashAdLoader.reportAction(this, 0);
            splashAdLoader.startTracking();

        }
    }

    /**
     * 点击广告
     */
    private void onAdClicked(AdvertisingImageVo ad, View v) {
        String targetUrl = ad.getTargetUrl();
        // With an empty target URL the click is ignored and the countdown keeps running.
        if (!TextUtils.isEmpty(targetUrl)) {
            // Opens the main page with the ad URL plus report parameters as launch_schema and
            // source "4". The countdown is then cleared and the splash closed, so countdown ticks
            // cannot start a second navigation.
            Router2
                    .getInstance().buildRoute("/main/main", this)
                    .withString("launch_schema",
                            String.valueOf(SchemeUtils.appendReportParams(Uri.parse(targetUrl), getPageInfo(), null)))
                    .withString("launch_schema_source", "4")
                    .navigation(this);
            if (disposables != null) {
                disposables.clear();
            }
            finishSplash();
            splashAdLoader.reportAction(this, 3);
        }
    }

    private void onAdLoadError(String result) throws Exception {
        // A failed ad request still lets launch continue through the polling timer.
        startNavigationTimer();
        AppLogger.error("TimeTracker", result);
    }

    /**
     * 显示广告内容
     */
    private void showAdImage(ViewGroup layout, AdvertisingImageVo advertisingImageVo) {
        // Does nothing without a layout or ad data.
        if (layout == null || advertisingImageVo == null) {
            return;
        }

        TimeTracker.getInstance().trackSilently("==> splash show adversion image:[" + advertisingImageVo + "]");
        int w = advertisingImageVo.getImageViewWidth();
        int h = advertisingImageVo.getImageViewHeight();
        ImageView backgroundImage = new ImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setAdjustViewBounds(true);
        Bitmap localImageBm = advertisingImageVo.getLocalBmp();
        // Uses the decoded bitmap when the ad object has one. Otherwise it loads the image file
        // from the local path.
        if (localImageBm == null) {
            GlideImageLoader2.with(this).load(new File(advertisingImageVo.getLocalPath())).into(backgroundImage);
        } else {
            backgroundImage.setImageBitmap(localImageBm);
        }

        // Size comes from the ad data. Index 0 places the image beneath the inflated children,
        // such as the skip text.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.gravity = Gravity.START;
        layout.addView(backgroundImage, 0, layoutParams);
    }

    private void startCountDown(String advertisingId, TextView txtView, int countdownSeconds) {
        if (txtView == null) {
            return;
        }
        txtView.setText(getString(R.string.splash_skip_txt, countdownSeconds));
        txtView.setOnClickListener(v -> onSkipClicked(v));
        // interval emits 0, 1, 2 and so on, the first after one second, and take stops after
        // countdownSeconds values. With 5 seconds the ticks are 0 to 4: the label shows 4 down to
        // 0, and at tick 3 the remaining count is 2, so polling starts about four seconds in.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object data) {
                        onCountDownTick((Long) data);
                    }

                    protected void onCountDownTick(Long tick) {
                        TimeTracker.getInstance().trackSilently("==> count down :[" + tick + "]");
                        // remaining reaches exactly 2 only when countdownSeconds is at least 2.
                        // Repeat calls to startNavigationTimer only log.
                        long remaining = countdownSeconds - tick;
                        // 当倒计时剩余两秒,开始等待数据并准备跳转
                        if (remaining == 2) {
                            startNavigationTimer();
                            splashAdLoader.reportClose(SplashActivity.this, false);
                        }
                        txtView.setText(getString(R.string.splash_skip_txt, countdownSeconds - 1 - tick));
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        super.onStart(d);
                        // Keeps the subscription so back, ad click and destroy can stop the
                        // countdown.
                        disposables.add(d);
                    }
                });
    }

    /**
     * @Description: 点击跳过按钮
     */
    private void onSkipClicked(View view) {
        // Starts polling at once, or only logs if a timer already exists, and reports the close
        // with skipped set to true.
        startNavigationTimer();
        splashAdLoader.reportClose(this, true);
    }

    private void startNavigationTimer() {
        if (navigationTimer == null) {
            // Ticks every 10 ms after a 100 ms delay, for at most 50 ticks, so readiness is
            // checked roughly from 110 ms to 600 ms. observeOn moves the checks and navigation
            // onto the main thread.
            navigationTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                    .delay(100L, TimeUnit.MILLISECONDS)
                    .take(50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (tick) -> {
                                checkNavigationReady(50, tick);
                            },
                            this::onNavigationTimerError);
        } else {
            TimeTracker.getInstance().trackSilently("timeout navigation find disposable is not NULL");
        }
    }

    private void checkNavigationReady(int timeout, Long idx) throws Exception {
        boolean fnOk = FeatureManager.getInstance().isFetched();
        boolean dataInNet = CommonModel.getInstance().isDataFromNet();
        // With a timeout of 50, tick 49 is the last one take lets through, so navigation happens
        // at the latest on that tick even if data is not ready.
        boolean isTimeoutReady = idx >= timeout - 1;
        // Routes as soon as feature flags are fetched and common data came from the network, or on
        // the last tick, whichever comes first.
        if ((fnOk && dataInNet) || isTimeoutReady) {
            TimeTracker.getInstance().trackSilently("splash check ready:[" + fnOk + "," + dataInNet + "," + isTimeoutReady + "]");
            CommonEntity.FunctionConf functionConf = CommonModel.getInstance().getCommonEntity().functions;
            //依据登录逻辑，判断是否需要跳转或强登
            if (functionConf != null && functionConf.isLaunch_login()) {
                navigateToLogin();
            } else {
                navigateToMain();
            }

            // Disposing stops further ticks so the routing above runs once. The reference is kept
            // non-null, so later startNavigationTimer calls only log.
            if (navigationTimer != null) {
                navigationTimer.dispose();
            }
        } else {
            TimeTracker.getInstance().trackSilently("waiting api index:[" + idx + "," + fnOk + "," + dataInNet + "]");
        }
    }

    /**
     * 计时出错时释放计时器
     */
    private void onNavigationTimerError(Throwable e) throws Exception {
        // Clearing the reference after an error lets a later call start a fresh timer.
        if (navigationTimer != null) {
            navigationTimer.dispose();
            navigationTimer = null;
        }
    }

    private void navigateToMain() {
        // deepLinkUrl may be null here. The splash finishes only in onArrival, so it stays on
        // screen until the route resolves.
        Router2
                .getInstance().buildRoute("/main/main", this)
                .withString("launch_schema", deepLinkUrl)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finishSplash();
                    }
                });
    }

    private void navigateToLogin() {
        boolean forceLogin = LoginAndRefreshTokenModel.getInstance().checkIsForceLogin();
        TimeTracker.getInstance().trackSilently("splash force login check result:[" + forceLogin + "]");
        // When checkIsForceLogin is true, this goes to the main page instead of the login page.
        // Otherwise impressions are flushed and login opens with request code 1025 and a slide-up
        // transition.
        if (forceLogin) {
            navigateToMain();
        } else {
            ImpressionTracker.getInstance().flush();
            Router2
                    .getInstance().buildRoute("/app_support/login", this)
                    .withString("launch_schema", deepLinkUrl)
                    .withTransition(R.anim.push_bottom_in, R.anim.anim_none)
                    .navigation(this, 1025, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            TimeTracker.getInstance().trackSilently("splash nav callback:[" + forceLogin + "]");
                            finishSplash();
                        }
                    });
        }
    }

    /**
     * @Description: 关闭启动页
     */
    private void finishSplash() {
        if (this.permissionHelper != null) {
            // Records the permission dialog's tracking info every time, because the field is set
            // when the activity is created.
            ImpressionTracker.getInstance().track(DevicePermissionDialog.getTrackInfo());
        }
        finish();
        // Turns off the exit animation so the splash disappears without a transition.
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
    }

    /**
     * @Description: 是否显示引导页?
     **/
    private boolean shouldShowGuide() {
        // Any deep link skips the advertisement. Without one, the ad branch runs when
        // PushNavigator.consumeNavigatedFlag() returns false.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return !hasSeenGuide();
        } else {
            return false;
        }
    }

    private boolean hasSeenGuide() {
        return PushNavigator.consumeNavigatedFlag();
    }
}
