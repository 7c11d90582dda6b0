/*
 * Handles a reminder alarm broadcast. It reads the alarm id from the intent, loads the reminders
 * stored under that id, vibrates and shows the first reminder in the floating window. It then
 * deletes the stored reminders and drops the id from the saved list of alarm ids.
 */
package com.brimevex.mall.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.gson.reflect.TypeToken;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 提醒更新定时任务
 */
public class RemindAlarmReceiver extends BroadcastReceiver {

    private int alarmId;
    private final int vibrateDuration = 3 * 1000;
    private Type remindType = new TypeToken<ArrayList<RemindEntity>>() {
    }.getType();
    private Type idsType = new TypeToken<ArrayList<Integer>>() {
    }.getType();

    @Override
    public void onReceive(Context context, Intent intent) {
        alarmId = intent.getIntExtra("alarm_id", -1);
        // -1 is the default returned when the intent has no id, so such broadcasts are ignored.
        if (-1 == alarmId) {
            return;
        }
        List<RemindEntity> remindEntityList = SpUtils.getList(String.valueOf(alarmId), remindType);
        if (CollectionUtils.isEmpty(remindEntityList)) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrateDuration);
        RemindFloatWindow.getInstance().show(remindEntityList.get(0));
        // Removing the entry means each stored reminder is shown only once.
        SpUtils.remove(String.valueOf(alarmId));
        List<Integer> ids = SpUtils.getList("alarm_ids_key", idsType);
        if (!CollectionUtils.isEmpty(ids) && ids.contains(alarmId)) {
            // Integer.valueOf picks remove(Object); a plain int would remove by index, so id 7
            // would drop the eighth element. The list is written back only if something was
            // removed.
            if (ids.remove(Integer.valueOf(alarmId))) {
                SpUtils.putList("alarm_ids_key", ids);
            }
        }
    }
}
