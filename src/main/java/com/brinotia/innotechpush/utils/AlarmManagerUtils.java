/*
 * Schedules a one-shot wake-up broadcast four minutes ahead, aimed at the app's own package. It
 * uses the most exact alarm call the device's API level offers.
 */
package com.brinotia.innotechpush.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmManagerUtils {

    /**
     * 4 * 60 * 1000 = 240000 ms, which is four minutes.
     */
    private static final int HEART_INTERVAL = 4 * 60 * 1000;

    public static void setHeartAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.brinotia.sdk.action.refreshls" + context.getPackageName());
        intent.setPackage(context.getPackageName());
        // Math.random() lies in [0,1), so this gives a code from 1000 to 9999; for example, 0.5
        // gives 5500. An earlier alarm is replaced only when the codes match.
        int REQUEST_CODE = (int) ((Math.random() * 9 + 1) * 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //获得当前时间的毫秒数
        long triggerAtTime = System.currentTimeMillis() + HEART_INTERVAL;
        if (am != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            }
        }
    }


}
