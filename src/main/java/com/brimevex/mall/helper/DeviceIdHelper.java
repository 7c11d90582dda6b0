/*
 * Supplies the device id, persisting it through SpUtils under x_device_id_key and reloading it at
 * construction. requestDeviceId answers at once from that value, or else queues the callback and
 * asks the server. The server request needs an open id, which comes from setOpenId, from stored
 * preferences or, after 3 seconds without one, from InnoMain. A response flushes or fails every
 * queued callback. When the server marks the id as temporary, a delayed correction loop fetches a
 * fresh token and replaces the id on success, scheduling at most ten times.
 */
package com.brimevex.mall.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.XDeviceResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.DeviceModel;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ChannelInfo;
import com.obvelia.base.LogHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class DeviceIdHelper {
    /**
     * Callbacks wait here until a server response flushes or fails them all. If a guard below
     * drops the request, they stay queued until a later request completes, except past the
     * attempt limit, where they are failed at once.
     */
    private Queue<DeviceIdCallback> pendingCallbacks = new ArrayDeque<>();
    /**
     * Set true just before the server call and cleared in both result paths; while it is true,
     * further requests are dropped and their callbacks stay queued.
     */
    private volatile boolean requesting = false;

    /**
     * Start time of the last request sent; another one within 3000 ms of it is dropped.
     */
    private long lastRequestTime = 0;
    /**
     * Counts the attempts that pass every guard and is never reset here.
     */
    private int requestCount = 0;
    private String openId;
    private String deviceId;


    private static class InstanceHolder {
        private static final DeviceIdHelper INSTANCE = new DeviceIdHelper();
    }

    private DeviceIdHelper() {
        // Restoring a saved id lets requestDeviceId answer without a network call on later
        // launches.
        deviceId = SpUtils.getString("x_device_id_key", "");
    }

    public static DeviceIdHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 带等待的deviceID请求
     */
    public void requestDeviceId(@NonNull DeviceIdCallback callback) {
        TimeTracker.getInstance().trackSilently("DeviceHelperget device id :[" + deviceId + "]");
        // A known id answers synchronously on the caller's thread; otherwise the callback waits in
        // the queue until a response flushes or fails it.
        if (!TextUtils.isEmpty(deviceId)) {
            callback.onDeviceId(deviceId);
        } else {
            pendingCallbacks.offer(callback);
            requestDeviceIdFromServer();
        }
    }

    public void setOpenId(String openId) {
        AppLogger.debug("DeviceHelper", "setOpenId:" + openId);
        this.openId = openId;
        // An empty open id is stored but starts nothing; a non-empty one starts a request only
        // while no device id is known.
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        requestDeviceIdFromServer();
    }


    /**
     * Polling until the queue is empty means each callback is called once, and any callback queued
     * during delivery is drained as well.
     */
    private void flushCallbacksWithDeviceId() {
        DeviceIdCallback callback;
        while ((callback = pendingCallbacks.poll()) != null) {
            callback.onDeviceId(deviceId);
        }
    }

    private void failPendingCallbacks(Throwable throwable) {
        DeviceIdCallback callback;
        while ((callback = pendingCallbacks.poll()) != null) {
            callback.onError(throwable);
        }
    }

    public synchronized void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * Start of the current wait for an open id; it is set on the first empty lookup and reset
     * after each SDK query.
     */
    private long openIdFetchTime = 0;


    private void requestDeviceIdFromServer() {
        if (TextUtils.isEmpty(openId)) {
            openId = SpUtils.getString("open_id_key", "");
        }

        // Example: the first empty lookup at t=0 records the time and returns; a call at t=2000
        // returns again; a call at t=3500 asks InnoMain and starts a new 3-second window.
        if (TextUtils.isEmpty(openId)) {
            if (openIdFetchTime == 0) {
                openIdFetchTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - openIdFetchTime > 3000) {
                openId = InnoMain.checkInfo(MainApp.getContext());
                AppLogger.debug("DeviceHelper", "request OpenId from sdk:[" + openId + "," + deviceId + "]");
                openIdFetchTime = System.currentTimeMillis();
            }
        }
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        // Guards run in order: an open id must exist, no request may be running, and the last
        // start must be over 3000 ms ago; each early return leaves queued callbacks waiting.
        if (requesting) {
            return;
        }
        // 3 秒内重复请求检测
        if (System.currentTimeMillis() - lastRequestTime <= 3000) {
            return;
        }
        requestCount++;
        // The counter rises before the check, so the first ten passing attempts reach the server,
        // and the eleventh and every later one fail the whole queue instead.
        if (requestCount > 10) {
            failPendingCallbacks(new Exception("device id request limit reached"));
            return;
        }
        AppLogger.debug("DeviceHelper", "startRequest DeviceId:[" + openId + "," + deviceId + "]");
        lastRequestTime = System.currentTimeMillis();
        setRequesting(true);
        // On code 0 with data, the queue is flushed even when x_device is empty, so callbacks can
        // receive an empty id; only a non-empty id is saved.
        DeviceModel.getInstance().getDeviceId(new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                final XDeviceResponse.Data deviceData = (XDeviceResponse.Data) data;
                AppLogger.debug("DeviceHelper", "requestDeviceID:success:" + code);
                if (code == 0 && deviceData != null) {

                    deviceId = deviceData.x_device;
                    if (!TextUtils.isEmpty(deviceId)) {
                        SpUtils.putString("x_device_id_key", deviceId);
                    } else {
                        LogHelper.logError(new Exception("device/id 服务返回的DeviceID 为空"));
                    }

                    flushCallbacksWithDeviceId();
                    // An is_temp value of 1 marks the token as untrusted; the id is still
                    // delivered and saved, and a correction is scheduled to replace it.
                    if (deviceData.is_temp == 1) {
                        LogHelper.logError(new Exception("当前tk 认定不可信：" + openId));
                        scheduleCorrection();
                    }
                } else {
                    failPendingCallbacks(new Exception("接口code错误"));
                }
                // Cleared only after delivery, so a request started from inside a callback is
                // still dropped by the requesting guard.
                setRequesting(false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                AppLogger.debug("DeviceHelper", "requestDeviceID:onFailure:" + throwable.getMessage());
                throwable.printStackTrace();
                setRequesting(false);
                failPendingCallbacks(throwable);
            }
        }, openId, ChannelInfo.getChannel());
    }

    /**
     * State shared by the correction loop: correcting blocks a second concurrent correct call,
     * correctCount caps the number of schedules at ten, and delayedDisposable marks a pending
     * 5-second timer.
     */
    boolean correcting = false;
    int correctCount = 0;
    Disposable delayedDisposable;

    private void scheduleCorrection() {
        // A timer that is still pending means a correction is already scheduled, so this call adds
        // nothing.
        if (delayedDisposable != null) {
            if (!delayedDisposable.isDisposed()) {
                return;
            }
        }
        correctCount++;
        // correctCount is never reset, so only the first ten schedules in the process run.
        if (correctCount > 10) {
            return;
        }

        // Emits one empty string after 5 seconds on RxJava's computation scheduler; the value
        // itself is ignored.
        Observable.just("")
                .delay(5, TimeUnit.SECONDS)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delayedDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        correctDeviceId((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        delayedDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        delayedDisposable = null;
                    }

                    void correctDeviceId(String value) {
                        if (correcting) {
                            return;
                        }
                        // When InnoMain returns an empty token, the loop stops here without
                        // rescheduling.
                        String tk = InnoMain.checkInfo(MainApp.getContext());
                        if (TextUtils.isEmpty(tk)) {
                            LogHelper.logError(new Exception("tk 补偿时 sdk 返回空"));
                            return;
                        }
                        correcting = true;
                        DeviceModel.getInstance().correct(new ResultCallback() {
                            @Override
                            public void onSuccess(int code, Object data) {
                                handleCorrected(code, (String) data);
                            }

                            void handleCorrected(int code, String data) {
                                correcting = false;
                                // Only a successful, non-empty corrected value replaces deviceId
                                // and is saved.
                                if (code != 0 || TextUtils.isEmpty(data)) {
                                    return;
                                }
                                deviceId = data;
                                if (!TextUtils.isEmpty(deviceId)) {
                                    SpUtils.putString("x_device_id_key", deviceId);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                correcting = false;
                                // Only a failed call reschedules; a reply with a nonzero code or
                                // empty data ends the loop.
                                scheduleCorrection();
                            }
                        }, tk);
                    }


                });


    }

    /**
     * Returns the current value at once, possibly empty; any request started here updates deviceId
     * only later.
     */
    public String getDeviceId() {
        if(TextUtils.isEmpty(deviceId)){
            requestDeviceIdFromServer();
        }
        return deviceId;
    }


    /**
     * The device id known now, "" before the server gave one. Unlike getDeviceId it never starts a
     * request, so request headers can use it.
     */
    public String getDeviceId2() {
        return deviceId == null ? "" : deviceId;
    }

    public String getOpenId() {
        return openId;
    }




    /**
     * Only the stored copy is removed; the in-memory deviceId keeps its value until the
     * constructor reloads in a new process.
     */
    public static void clearDeviceId() {
        SpUtils.remove("x_device_id_key");
    }


    /**
     * onDeviceId may run synchronously inside requestDeviceId or later from the server result
     * callback.
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);

        /** Failures reach onError; by default they go on to onError2, for callers that take that name. */
        default void onError(Throwable throwable) {
            onError2(throwable);
        }

        default void onError2(Throwable throwable) {
        }
    }
}
