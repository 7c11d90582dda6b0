/*
 * Turns per-activity lifecycle callbacks into app-wide foreground and background transitions by
 * counting started activities. The first start runs the foreground work, and the return to zero
 * runs the background work. Entering the foreground also refreshes the HTML resource config at
 * most once every ten minutes. It also waits for InnoSdkHelper to report ready before asking
 * InnoMain for its JS string, polling on a timer while it is not yet ready. Every resume
 * reconnects the IM manager, and destroying HomeActivity posts an EventBus event.
 */
package com.brimevex.mall.agreement;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.im.BrinotiaIMManager;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.app.ActivityLifecycleAdapter;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.model.HtmlResourceModel;
import com.brimevex.mall.model.MemberModel;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用前后台切换监听
 *
 * - 首个 Activity 启动时做进入前台的处理
 * - Activity 全部停止时做进入后台的处理
 */
class AppLifecycleCallbacks extends ActivityLifecycleAdapter {

    /**
     * Elapsed-realtime stamp of the last HTML config request; 0 means none has been made in this
     * process yet.
     */
    private long lastHtmlLoadTime;
    /**
     * Number of activities currently between onStart and onStop; only the changes from 0 to 1 and
     * from 1 to 0 trigger work.
     */
    private int startCount;
    /**
     * The live readiness-polling subscription, or null when none is running; it keeps a second
     * foreground from starting a duplicate poll.
     */
    private Disposable refreshDisposable;
    /**
     * The post-increment compares the old count, so the foreground branch runs only for the first
     * started activity. Toasts are re-enabled on every start, not just the first.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        super.onActivityStarted(activity);

        if (startCount++ == 0) {
            EnvironmentManager.setAppStartTime(System.currentTimeMillis());
            ReportDataUtils.onAppForeground(activity);
            onForeground(activity);
        }
        ToastUtils.enabled = true;
    }

    /**
     * The pre-decrement makes the background branch run when the last started activity stops.
     * Toasts are cancelled and disabled before the background report and event.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        super.onActivityStopped(activity);

        if (--startCount == 0) {
            AppLogger.debug("MainApp", ">>>>>>>>>>>>>>>>>>>切到后台");
            ToastUtils.cancelToast();
            ToastUtils.enabled = false;
            ReportDataUtils.reportAppBackground();
            MemberModel.getInstance().rewardCoinScheduleFinish();
            EventBus.getDefault().post(new UbtEntityHolder.AppBackgroundEvent());
        }
    }

    /**
     * Reconnects IM on every resume. Report activities supply page headers built by
     * PageReportHelper; any other activity passes null.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);

        if (activity instanceof ReportActivity) {
            BrinotiaIMManager.getInstance().reConnect(PageReportHelper.addHeaders(null, (PageReporter) activity));
        } else {
            BrinotiaIMManager.getInstance().reConnect(null);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        super.onActivityDestroyed(activity);

        if (activity instanceof HomeActivity) {
            EventBus.getDefault().post(new UbtEntityHolder.HomeDestroyedEvent());
        }
    }

    private void onForeground(Activity activity) {
        AppLogger.debug("MainApp", ">>>>>>>>>>>>>>>>>>>切到前台");
        tryLoadHtmlResource();

        // 进入前台，启动定时检查
        startRefreshTimer();
        MemberModel.getInstance().rewardCoinScheduleStart();
        EventBus.getDefault().post(new UbtEntityHolder.AppForegroundEvent());
    }

    /**
     * Inno SDK 就绪后请求 JS 字符串；未就绪时每 500ms 检查一次，最多 60 次
     */
    private void startRefreshTimer() {
        // The ready flag is set by InnoSdkInitializer on an io thread, so it can still be false at
        // the first foreground. When ready, the request goes out at once with index -1. Otherwise
        // ticks arrive every 500 ms with indices 0 to 59, about 30 seconds in all. If the SDK
        // never becomes ready in that window, completion clears the field and no request is made
        // until the next foreground.
        if (InnoSdkHelper.getInstance().isReady()) {
            requestJsStringDelayed(-1L);
        } else if (refreshDisposable == null) {
            refreshDisposable = Observable.interval(500, TimeUnit.MILLISECONDS).take(60).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                tick -> onRefreshTick(tick),
                err -> onRefreshError(err),
                () -> refreshDisposable = null
            );
        }
    }

    /**
     * Stops polling at the first tick that sees the SDK ready, so each poll requests the JS string
     * once. The tick index is passed on only for the tracking log.
     */
    private void onRefreshTick(Long index) throws Exception {
        if (InnoSdkHelper.getInstance().isReady()) {
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
                refreshDisposable = null;
            }
            requestJsStringDelayed(index);
        }
    }

    /**
     * An error ends the interval; clearing the field lets the next foreground start a fresh poll.
     */
    private void onRefreshError(Throwable e) throws Exception {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    /**
     * Below Android 10 (Q) the request is made directly on the calling thread. On Q and later it
     * is deferred by 200 ms and then made on the main thread.
     */
    private void requestJsStringDelayed(final long index) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            InnoMain.requestJsString();
            TimeTracker.getInstance().trackSilently("==> inno sdk requestJsString index:[" + index + "]");
        } else {
            Observable.just(true)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<Boolean>() {
                    @Override
                    protected void handleData(Boolean b) {
                        InnoMain.requestJsString();
                        TimeTracker.getInstance().trackSilently("==> inno sdk requestJsString index:[" + index + "]");
                    }
                });
        }
    }

    /** 距上次拉取超过 10 分钟才重新拉取 HTML 资源配置 */
    private void tryLoadHtmlResource() {
        // Example: a last request at 1,000,000 ms elapsed and now at 1,500,000 ms gives a 500,000
        // ms gap. That is not above 600,000 (ten minutes), so nothing is fetched. The stamp is
        // taken again once the request call returns.
        AppLogger.debug("tryLoadHtmlResource :");
        long now = SystemClock.elapsedRealtime();
        boolean need = lastHtmlLoadTime == 0L || now - lastHtmlLoadTime > 600000L;
        AppLogger.debug("tryLoadHtmlResource :" + need);
        if (need) {
            HtmlResourceModel.getInstance().getHtmlResourceConfig();
            lastHtmlLoadTime = SystemClock.elapsedRealtime();
        }
    }
}
