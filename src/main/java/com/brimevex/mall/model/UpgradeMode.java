/*
 * Checks for an Android app upgrade and limits how often that check runs. laodDatas posts the
 * channel details and returns the raw reply. The time of the last check is kept in shared
 * preferences so the hascheckUpdate methods can tell whether enough time has passed. The parsed
 * upgrade result can be kept on the single instance through its getter and setter.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.UpgradeEntity;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

public class UpgradeMode {
    public static UpgradeMode instance;
    private UpgradeEntity upgradeEntity;
    /**
     * Preference key for the last check time, written by saveTimeStamp and read by getTimeStamp.
     */
    public static final String UPGRADE_TIMESTAMP = "upgrade_timestamp";

    public static UpgradeMode getInstance() {
        if (instance == null) {
            instance = new UpgradeMode();
        }
        return instance;
    }

    private UpgradeMode() {
    }

    public void laodDatas(final StringResponseListener iHttpResponseListener, String channelString, int channelId) {

        OkHttpProxy.postString()
                .setUrl(ApiEndpoints.upgradeAndroidUrl)
                .setBody(RequestParams.channelBuildBody(channelString, channelId))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponseListener != null) {
                            iHttpResponseListener.onSuccess(code, data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponseListener != null) {
                            iHttpResponseListener.onFailure(e);
                        }
                    }
                });
    }

    /**
     * 记录检查更新的时间戳
     */
    public void saveTimeStamp(long currentTimeMillis) {
        // commit writes synchronously, so the value is stored when the method returns.
        MainApp.getSharePrefer().edit().putLong(UPGRADE_TIMESTAMP, currentTimeMillis).commit();
    }

    /**
     * 获取上次检查更新的时间戳
     */
    public long getTimeStamp() {
        // Defaults to 0 when nothing was saved, which makes the first check always due.
        return MainApp.getSharePrefer().getLong(UPGRADE_TIMESTAMP, 0);
    }

    /**
     * 是否可检测更新
     */
    public boolean hascheckUpdate() {
        int hours = 4;
        Long mUpgradeTimeStamp = getTimeStamp();
        // Four hours is 4 * 60 * 60 * 1000 = 14,400,000 ms, and the final 1000L makes the multiply
        // long. A check saved 3 hours ago gives 10,800,000 < 14,400,000, so the result is false.
        Long times = hours * 60 * 60 * 1000L;
        Long nowtimes = System.currentTimeMillis();
        return nowtimes - mUpgradeTimeStamp >= times;
    }

    public boolean hascheckUpdate2() {
        int hours = 12;

        // Uses its own preference key instead of UPGRADE_TIMESTAMP, with a 12-hour window of
        // 43,200,000 ms. saveTimeStamp does not update this key.
        Long mUpgradeTimeStamp = MainApp.getSharePrefer().getLong("update_version", 0);
        Long times = hours * 60 * 60 * 1000L;
        Long nowtimes = System.currentTimeMillis();
        return nowtimes - mUpgradeTimeStamp >= times;
    }

    public UpgradeEntity getUpgradeEntity() {
        return upgradeEntity;
    }

    public void setUpgradeEntity(UpgradeEntity upgradeEntity) {
        this.upgradeEntity = upgradeEntity;
    }
}
