/*
 * Refreshes the recommended-group list and schedules a wake-up alarm each time the service is
 * started. onStartCommand asks RecommendModel to load groups for goods id "0" and status 0. On a
 * successful response with code 0 and a non-null list, the list is stored back on the same
 * RecommendModel singleton. It then sets a one-shot alarm that broadcasts to AlarmReceive five
 * minutes later.
 */
package com.brimevex.mall.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.RecommendGroupParameters;
import com.brimevex.mall.entity.response.RecommandGroupResponse;
import com.brimevex.mall.util.LogUtils;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.receive.AlarmReceive;

public class AlarmService extends Service {

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final int ONE_Miniute = 5 * 60 * 1000;//五分钟
    /**
     * This is a fixed request code used with the same AlarmReceive intent, so each start gets a
     * matching PendingIntent and AlarmManager.set replaces the pending alarm instead of adding
     * another.
     */
    private static final int PENDING_REQUEST = 0;

    public static void startService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AlarmService.class);
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, AlarmService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RecommendGroupParameters params = new RecommendGroupParameters();
        params.setGoods_id("0");
        params.setGroup_status(0);
        RecommendModel.getInstance().laodRecommendGroupDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String jsonString) {
                LogUtils.debug("AlarmService --------->>>拼单信息：" + jsonString);
                // Empty or null bodies and non-zero codes leave the stored list unchanged.
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    RecommandGroupResponse entity = gson.fromJson(jsonString, RecommandGroupResponse.class);
                    if (entity != null && entity.getCode() == 0) {
                        if (entity.getData() != null && entity.getData().getList() != null) {
                            RecommendModel.getInstance().setRecommandGroupEntityList(entity.getData().getList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        }, params);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Elapsed realtime keeps counting through deep sleep, and with ELAPSED_REALTIME_WAKEUP the
        // alarm wakes the device when it fires.
        long triggerAtTime = SystemClock.elapsedRealtime() + ONE_Miniute;
        Intent i = new Intent(this, AlarmReceive.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, PENDING_REQUEST, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);

        return super.onStartCommand(intent, flags, startId);
    }
}
