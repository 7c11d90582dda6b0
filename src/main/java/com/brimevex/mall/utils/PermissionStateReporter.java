/*
 * Collects whether the app holds each of several permissions and whether notifications are
 * enabled. It records that list through ReportDataUtils and then posts it to the privileges
 * endpoint. reportPermissionState builds a StateParam off the caller's thread and chains the local
 * report and the network call in one RxJava pipeline. Nothing is returned to the caller, and
 * failures are only logged. StateParam and Result form the JSON body.
 */
package com.brimevex.mall.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;

import com.solrato.base.response.BaseResponse;
import com.solrato.base.utils.NetworkUtils3;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.http.RetrofitServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public class PermissionStateReporter {

    @SuppressLint("CheckResult")
    public static void reportPermissionState() {
        final PrivilegeApi privilegeApi = RetrofitServiceFactory.createService(PrivilegeApi.class);
        // The empty string only starts the chain. observeOn(Schedulers.io()) moves the following
        // steps, including the permission checks in the StateParam constructor, onto an IO thread.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Function<String, StateParam>() {
                    @Override
                    public StateParam apply(String s) throws Exception {
                        return new StateParam();
                    }
                })
                .map(new Function<StateParam, StateParam>() {
                    @Override
                    public StateParam apply(StateParam param) throws Exception {
                        // The list is serialized to JSON for ReportDataUtils before the server
                        // post, and independently of whether that post succeeds.
                        if (param.privileges != null && !param.privileges.isEmpty()) {
                            ReportDataUtils.reportAppPrivileges(JsonUtils.toJson(param.privileges));
                        }
                        return param;
                    }
                })
                .flatMap(new Function<StateParam, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(StateParam param) {
                        // A fresh header map is built for each call and carries the
                        // ignore_check_page_id flag. The body is the same StateParam that was just
                        // reported.
                        Map<String, String> head = new HashMap<>();
                        head.put("ignore_check_page_id", "1");
                        return privilegeApi.postPrivileges(head, param);
                    }
                }).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (null != throwable) {
                    AppLogger.error("report permission state failedmsg=" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * A Retrofit interface created through RetrofitServiceFactory. Because the path starts with
     * "/", Retrofit resolves it against the host of the base URL rather than appending it to the
     * base path.
     */
    private interface PrivilegeApi {

        @POST("/v1/users/privileges")
        Observable<BaseResponse> postPrivileges(@HeaderMap Map<String, String> header, @Body StateParam param);
    }

    @Keep
    private static class StateParam {

        /**
         * The constructor fills this list with eight entries in a fixed order: loc, dic, call,
         * sms, mac, cam, album, push.
         */
        List<Result> privileges = new ArrayList<>();

        // 每项权限: 1 = 未授权, 2 = 已授权
        StateParam() {
            Context context = MainApp.getContext();
            int location = 0;
            // Location counts as granted when either coarse or fine location is held. The value is
            // therefore 2 if at least one is granted, and 1 only when both are missing.
            if (!PermissionRequest.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !PermissionRequest.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                location = 0;
            } else {
                location = 1;
            }
            privileges.add(new Result("loc", location + 1));

            // Each flag is 0 or 1, and the +1 shifts it to the 1/2 codes. Example: a granted
            // camera permission gives ("cam", 2).
            int contacts = PermissionRequest.hasPermission(context, Manifest.permission.READ_CONTACTS) ? 1 : 0;// 联系人
            privileges.add(new Result("dic", contacts + 1));

            int canCall = PermissionRequest.hasPermission(context, Manifest.permission.CALL_PHONE) ? 1 : 0;
            privileges.add(new Result("call", canCall + 1));

            int sms = PermissionRequest.hasPermission(context, Manifest.permission.READ_SMS) ? 1 : 0;
            privileges.add(new Result("sms", sms + 1));

            int mic = PermissionRequest.hasPermission(context, Manifest.permission.RECORD_AUDIO) ? 1 : 0;
            privileges.add(new Result("mac", mic + 1));

            int camera = PermissionRequest.hasPermission(context, Manifest.permission.CAMERA) ? 1 : 0;
            privileges.add(new Result("cam", camera + 1));

            int album = PermissionRequest.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ? 1 : 0;
            privileges.add(new Result("album", album + 1));

            // The push entry comes from NetworkUtils3's notification check rather than from a
            // runtime permission.
            int notification = NetworkUtils3.isNotificationEnabled(context) ? 1 : 0;
            privileges.add(new Result("push", notification + 1));
        }
    }

    /**
     * One name/value pair of the privileges list. Both fields are public, so they serialize under
     * these names.
     */
    @Keep
    private static class Result {
        public String name;
        public int value;

        Result(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }
}
