package com.brimevex.mall.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.service.AlarmService;

/**
 * The alarm {@link AlarmService} sets for itself: runs the service again, which refreshes the
 * recommended group orders and sets the next alarm.
 */
public class AlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmService.startService(context);
    }
}
