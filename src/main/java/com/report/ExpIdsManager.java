/*
 * Keeps the experiment id string that is stamped onto queued reports as exp_ids. The ids are
 * fetched from the server per openId and cached in shared preferences with a wall-clock expiry.
 * init loads the cache and starts a fetch. getExpIds returns the current value and starts another
 * fetch when none is known or the last fetch is older than expireMillis. A generation counter,
 * bumped by reset on login and logout events, makes answers to superseded requests be ignored and
 * retried. Reports added with addReport wait in a queue until a fetch of the current generation
 * ends.
 */
package com.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.api.ApiService;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.obvelia.base.net.Response;
import com.obvelia.base.status.MapUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class ExpIdsManager {

    private static final String TAG = "ExpIdsManager";

    /**
     * Freshness window in milliseconds used by getExpIds; it starts at 30 s and each successful
     * response replaces it with the server ttl.
     */
    private volatile long expireMillis = 30 * 1000;

    private ExpIdsManager() {
        // This registration lets the @Subscribe login and logout handlers below receive events; it
        // runs once, when the singleton is built.
        EventBusHelper.register(this);
    }


    public void init() {
        AppLogger.debug(TAG, "init");
        requestExpIds();
        String cacheKey = getCacheKey();
        String value = MainApp.getSharePrefer().getString(cacheKey, "");
        AppLogger.debug(TAG, "init: value:" + value);
        if (TextUtils.isEmpty(value)) {
            return;
        }

        ExpIdsData cacheData = JsonUtils.parseJsonSafely(value, ExpIdsData.class);
        if (null == cacheData) {
            return;
        }

        // expireTime was written using the wall clock, so it is compared against the same clock.
        if (cacheData.expireTime < System.currentTimeMillis()) {
            return;
        }

        this.expIds = cacheData.expIds;
        // With lastFetchTime at 0, the elapsed check in getExpIds counts from device boot, so the
        // next getExpIds call asks for a refresh once elapsedRealtime exceeds expireMillis.
        lastFetchTime = 0;
        AppLogger.debug(TAG, "init: expIds:" + this.expIds);
    }

    /**
     * @return 是否需要等待重新获取expIds
     */
    public boolean isExpIdsEmpty() {
        // Returns false once a fetch has ended without ids, because expIds is then "" rather than
        // null.
        return expIds == null;
    }


    /**
     * Login and logout both discard ids tied to the previous user and start a fetch for the new
     * one.
     */
    @Subscribe
    public void userLoginOut(LoginActivity.LoginEvents.AuthEvent event) {
        AppLogger.debug(TAG, "userLoginOut: ");
        reset();
    }

    @Subscribe
    public void userLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        AppLogger.debug(TAG, "userLogin: ");
        reset();
    }

    /**
     * 重置
     */
    public void reset() {
        AppLogger.debug(TAG, "reset: ");
        // The generation is bumped first, so an in-flight response for the old openId is dropped
        // and its end triggers a fresh request.
        requestGeneration++;
        this.expIds = null;
        openId = null;
        String cacheKey = getCacheKey();
        MainApp.getSharePrefer().edit().remove(cacheKey).apply();
        lastFetchTime = 0;
        // If a request is still in flight, this returns at once and the retry happens when that
        // stale request ends.
        requestExpIds();
    }


    private String openId;

    public void setOpenId(String openId) {
        AppLogger.debug(TAG, "setOpenId: " + openId);
        this.openId = openId;
        // This does not force a fetch: getExpIds fetches only if ids are missing with nothing in
        // flight, or if they are stale.
        getExpIds();
    }

    private synchronized void requestExpIds() {
        AppLogger.debug(TAG, "request: ");
        // Only one request runs at a time, because requesting stays true until onError or
        // onComplete clears it.
        if (requesting) return;
        if (TextUtils.isEmpty(openId)) {
            openId = InnoMain.checkInfo(MainApp.getContext());
        }
        if (TextUtils.isEmpty(openId)) {
            openId = SpUtils.getString2("open_id_key", "");
        }

        if (TextUtils.isEmpty(openId)) {
            //无openId时,创建8秒后才开始拉实验id
            if (SystemClock.elapsedRealtime() - createTime < 8000) {
                return;
            }
        }

        AppLogger.debug(TAG, "request: 正式请求");
        requesting = true;
        final int generation = requestGeneration;
        ApiService service = RetrofitServiceFactory.createService(ApiService.class);
        // take(5, SECONDS) keeps only what arrives within five seconds and then completes, so a
        // slow server ends in onComplete without onNext.
        service.fetchExpList(openId).take(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ExpIdsData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ExpIdsData> dataResponse) {
                        AppLogger.debug(TAG, "onNext: ");
                        if (generation != requestGeneration) {
                            return;
                        }
                        if (null == dataResponse || !dataResponse.success()) {
                            return;
                        }
                        ExpIdsData data = dataResponse.getData();
                        if (data == null) {
                            return;
                        }

                        expIds = data.expIds;
                        // ttlSeconds is a long. For example, 300 gives 300000 ms, while a zero ttl
                        // falls back to 250000 ms.
                        expireMillis = data.ttlSeconds * 1000;
                        if (expireMillis <= 0) {
                            expireMillis = 250000;
                        }

                        // Freshness uses the monotonic clock; the cached expireTime uses
                        // wall-clock time so it is still meaningful after a restart.
                        lastFetchTime = SystemClock.elapsedRealtime();
                        data.expireTime = System.currentTimeMillis() + expireMillis;

                        String cacheValue = JsonUtils.toJson(data);
                        if (!TextUtils.isEmpty(cacheValue)) {
                            AppLogger.debug(TAG, "onNext: cacheValue：" + cacheValue);
                            MainApp.getSharePrefer().edit().putString(getCacheKey(), cacheValue).apply();
                        }
                        AppLogger.debug(TAG, "onNext: end");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogger.debug(TAG, "onError: ");
                        // A stale request frees the flag and starts a request with the current
                        // generation and openId; the queue is not flushed on this path.
                        if (generation != requestGeneration) {
                            requesting = false;
                            requestExpIds();
                            return;
                        }
                        // The empty string marks a finished fetch without ids, so getExpIds stops
                        // re-requesting until the window passes, and queued reports get an empty
                        // exp_ids.
                        if (expIds == null) {
                            expIds = "";
                        }
                        lastFetchTime = SystemClock.elapsedRealtime();
                        requesting = false;
                        ExpIdsManager.this.flushReports();

                    }

                    // For a single response, onNext is followed by onComplete, so a successful
                    // fetch releases requesting and flushes the queue here.
                    @Override
                    public void onComplete() {
                        AppLogger.debug(TAG, "onComplete: ");
                        if (generation != requestGeneration) {
                            requesting = false;
                            requestExpIds();
                            return;
                        }
                        if (expIds == null) {
                            expIds = "";
                        }
                        lastFetchTime = SystemClock.elapsedRealtime();
                        requesting = false;
                        ExpIdsManager.this.flushReports();

                    }
                });
    }


    private String getCacheKey() {
        String key = "KEY_SOLRATO_EXP_IDS_";
        if (EnvironmentManager.isDevEnvironment()) {
            key += "PRODUCT_";
        }
        return key;
    }


    /**
     * The map is later modified in place when exp_ids is added to it.
     */
    public void addReport(Map<String, String> params) {
        pendingReports.offer(params);
    }

    private void flushReports() {
        AppLogger.debug(TAG, "report: ");
        Map<String, String> report;
        // poll drains the queue one item at a time, so reports added during the flush are sent
        // too.
        while ((report = pendingReports.poll()) != null) {
            MapUtils.put(report, "exp_ids", expIds);
            ReportFacade.reportMap(report);
        }
    }


    private Queue<Map<String, String>> pendingReports = new ConcurrentLinkedQueue<>();

    public static ExpIdsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance, and with it the EventBus registration, is created on the first
     * getInstance call, and the JVM runs the class initialiser only once.
     */
    private static class SingletonHolder {
        private final static ExpIdsManager instance = new ExpIdsManager();
    }


    public String getExpIds() {
        if ((expIds == null && !requesting) || (SystemClock.elapsedRealtime() - lastFetchTime) > expireMillis) {
            AppLogger.debug(TAG, "getExpIds:触发 request");
            requestExpIds();
        }
        return expIds;
    }

    private long createTime = SystemClock.elapsedRealtime();
    private volatile long lastFetchTime;
    private volatile String expIds;
    private volatile int requestGeneration;
    private volatile boolean requesting = false;


    /**
     * ttlSeconds and expIds come from the server. expireTime is set locally in wall-clock
     * milliseconds.
     */
    public static class ExpIdsData {
        public long ttlSeconds;
        public String expIds;
        public long expireTime;

    }
}
