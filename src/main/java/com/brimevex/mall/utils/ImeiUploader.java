/*
 * Reads the device IMEI, keeps it in memory and SharedPreferences, and posts it to the server's
 * v1/device/imei endpoint until one post succeeds. The static methods delegate to the lazily
 * created ImeiStore singleton. Its readImei prefers the in-memory value, then TelephonyManager
 * when READ_PHONE_STATE is granted, then the stored "imei" preference. uploadImeiIfNeeded waits
 * for DeviceIdHelper to supply an Android id before posting, and a successful response sets the
 * UPLOADED_IMEI flag so later calls return early. recordRequestTime and shouldRequestImei share
 * the lastRequestTime preference to decide whether 15 days have passed.
 */
package com.brimevex.mall.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class ImeiUploader {

    /**
     * Stores the current time in milliseconds under lastRequestTime, the point from which
     * shouldRequestImei measures its 15-day interval.
     */
    public static void recordRequestTime() {
        SpUtils.putLong("lastRequestTime", System.currentTimeMillis());
    }

    /**
     * Returns at once; the network post and its result handling run asynchronously.
     */
    @SuppressLint("MissingPermission")
    public static void uploadImei() {
        ImeiStore.getInstance().uploadImeiIfNeeded();
    }

    private static boolean hasPhoneStatePermission() {
        int checkPermission = PermissionChecker.checkSelfPermission(MainApp.getContext(), Manifest.permission.READ_PHONE_STATE);
        return checkPermission == PermissionChecker.PERMISSION_GRANTED;
    }

    public static String getImei() {
        return ImeiStore.getInstance().readImei();
    }

    /**
     * True only when all three hold: READ_PHONE_STATE is not granted, no IMEI is available from
     * memory, device or preferences, and at least 15 days have passed since lastRequestTime. With
     * nothing recorded, the default 0 makes the elapsed time enormous, so the interval test
     * passes.
     */
    public static boolean shouldRequestImei() {
        boolean result;
        boolean notHasPermission = !hasPhoneStatePermission();
        boolean emptyImei = TextUtils.isEmpty(ImeiStore.getInstance().readImei());
        // 1_000 * 60 * 60 * 24 * 15 = 1,296,000,000 ms, which still fits in int before being
        // compared with the long difference.
        boolean needUpdate = (System.currentTimeMillis() - SpUtils.getLong2("lastRequestTime", 0L)) >= 1_000 * 60 * 60 * 24 * 15;
        result = notHasPermission && emptyImei && needUpdate;
        return result;
    }

    private static class ImeiStore {
        /**
         * Set only when TelephonyManager returned a non-empty id; the preference fallback is not
         * cached here, so it is re-read on each call.
         */
        private String imei;

        private ImeiStore() {
            imei = readImei();
        }

        /**
         * The holder class is initialised on the first getInstance call, so the instance and its
         * constructor's readImei run then, once, under JVM class-initialisation rules.
         */
        private static class SingletonHolder {
            private static ImeiStore instance = new ImeiStore();
        }

        public static ImeiStore getInstance() {
            return SingletonHolder.instance;
        }

        @SuppressLint("MissingPermission")
        public String readImei() {
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            if (hasPhoneStatePermission()) {
                try {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) MainApp.getContext()
                                    .getSystemService(Context.TELEPHONY_SERVICE);

                    // If getDeviceId throws or returns empty, control falls through to the stored
                    // preference value.
                    String imei_tmp = telephonyManager.getDeviceId();
                    if (!TextUtils.isEmpty(imei_tmp)) {
                        imei = imei_tmp;
                        // Persisting the id lets it be read back from preferences later, even if
                        // the permission is no longer granted.
                        saveImei(imei);
                        return imei;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //从本地SharePreference中获取
            return SpUtils.getString2("imei", "");
        }

        public void uploadImeiIfNeeded() {
            String imeiStr = readImei();
            if (TextUtils.isEmpty(imeiStr)) return;

            //判断imei是否已经成功上传
            boolean uploadedImei = SpUtils.getBoolean2("UPLOADED_IMEI", false);
            if (uploadedImei) {
                return;
            }

            //这里确保android_id一定是准备好的
            String android_id = DeviceIdHelper.getInstance().getDeviceId2();
            // If the Android id is not ready, the post waits for DeviceIdHelper's callback; on
            // error nothing is posted, and a later call tries again since the uploaded flag stays
            // false.
            if (TextUtils.isEmpty(android_id)) {
                DeviceIdHelper.getInstance().requestDeviceId(new DeviceIdHelper.DeviceIdCallback() {
                    @Override
                    public void onDeviceId(String id) {
                        postImei(imeiStr);
                    }

                    @Override
                    public void onError2(Throwable e) {

                    }
                });
            } else {
                postImei(imeiStr);
            }
        }

        private void postImei(String imeiStr) {
            if (TextUtils.isEmpty(imeiStr)) {
                return;
            }

            // Checked again because this also runs from the callback, whose id argument is
            // ignored; if the helper's stored id is still empty, nothing is sent.
            String android_id = DeviceIdHelper.getInstance().getDeviceId2();
            if (TextUtils.isEmpty(android_id)) {
                return;
            }

            // The request body carries only the imei key.
            HashMap<String, String> param = new HashMap<>();
            param.put("imei", imeiStr);

            ImeiApi imeiApi = RetrofitServiceFactory.createService(ImeiApi.class);
            imeiApi.postImei(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        @Override
                        public void accept(Response response) {
                            onResponse(response);
                        }

                        public void onResponse(Response response) {
                            // Only code 0 marks success; any other code, or an error in the second
                            // consumer, leaves the flag false so the next uploadImeiIfNeeded posts
                            // again.
                            if (response != null && response.getCode() == 0) {
                                SpUtils.putBoolean("UPLOADED_IMEI", true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onThrowable(throwable);
                        }

                        public void onThrowable(Throwable throwable) {

                        }
                    });
        }

        /**
         * Empty values are skipped, so a failed read never overwrites a stored IMEI.
         */
        public void saveImei(String imeiStr) {
            if (!TextUtils.isEmpty(imeiStr)) {
                SpUtils.putString("imei", imeiStr);
            }
        }

        /**
         * Retrofit interface; the path is resolved against the base URL RetrofitServiceFactory
         * configures.
         */
        interface ImeiApi {
            @POST("v1/device/imei")
            Observable<Response> postImei(@Body HashMap<String, String> hashMap);
        }
    }
}
