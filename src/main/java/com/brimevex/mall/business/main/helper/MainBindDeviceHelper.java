/*
 * Every 10 seconds, starting 10 seconds after intervalGetDeviceId is called, checks for a device
 * id and binds that device to the logged-in user once per device id, channel and app version
 * combination. The combination is saved in shared preferences, so a matching stored key stops the
 * polling without a network call. One CompositeDisposable holds the timer, and clearing it on
 * every stop path (not logged in, already bound, successful bind, cancelInterval) ends the ticks
 * but keeps the container reusable.
 */
package com.brimevex.mall.business.main.helper;

import android.text.TextUtils;

import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.DeviceModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 绑定设备及用户
 */

public class MainBindDeviceHelper {
    private CompositeDisposable mCompositeDisposable;


    public MainBindDeviceHelper() {
        mCompositeDisposable = new CompositeDisposable();
    }

    public void intervalGetDeviceId() {
        if (mCompositeDisposable == null) {
            return;
        }
        // Clearing first disposes any earlier timer, so a repeated call restarts polling instead
        // of running two timers.
        mCompositeDisposable.clear();
        mCompositeDisposable.add(Observable.interval(10, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        untilGetDeviceId();
                    }
                }));
    }

    private void untilGetDeviceId() {
        String deviceId = DeviceIdHelper.getInstance().getDeviceId2();
        // With no device id yet this returns without cancelling, so the next tick tries again.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        //未登陆取消轮询
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            cancelInterval();
            return;
        }
        //本地存储的绑定用户key
        String bindUserKey = SpUtils.getString2("bind_device_user_flag", null);
        //构建绑定用户key
        String bindUserNewKey = deviceId + "_" +
                ChannelInfo.getChannel() + "_" +
                AppVersionUtils.getVersionName();
        //本地与新构造的绑定key一致，取消轮询
        if (!TextUtils.isEmpty(bindUserKey) && TextUtils.equals(bindUserKey, bindUserNewKey)) {
            // For example, device id abc, channel c1 and version 2.0 build abc_c1_2.0; if that
            // exact key is already stored, the binding is current.
            cancelInterval();
            return;
        }

        //绑定设备及用户
        DeviceModel.getInstance().bindDeviceUser(new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(int code, BaseResponse result) {
                // A non-zero code stores nothing and leaves the timer running, so the bind is
                // tried again on a later tick.
                if (code != 0) return;
                SpUtils.putString("bind_device_user_flag", deviceId + "_" +
                        ChannelInfo.getChannel() + "_" +
                        AppVersionUtils.getVersionName());
                if (mCompositeDisposable == null)
                    return;
                mCompositeDisposable.clear();
            }

            @Override
            public void onFailure(Throwable e) {
                // Removing the stored key on failure means the next tick finds no match and
                // requests the bind again.
                SpUtils.putString("bind_device_user_flag", null);
            }
        });
    }

    public void cancelInterval() {
        if (mCompositeDisposable == null) {
            return;
        }
        mCompositeDisposable.clear();
    }
}
