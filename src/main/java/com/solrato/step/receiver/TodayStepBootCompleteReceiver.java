/*
 * Broadcast receiver that starts step counting with boot restore on and low-power mode off,
 * whatever intent arrives. Any exception from init is caught and printed, so none escapes
 * onReceive.
 */
package com.solrato.step.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrato.step.StepManager;

/**
 * 收到广播后以重启自恢复模式初始化计步
 */
public class TodayStepBootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            StepManager.StepConfig config = new StepManager.StepConfig();
            config.bootRestore = true;
            StepManager.getInstance().init(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
