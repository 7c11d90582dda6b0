/*
 * Handles "vibrate". It returns false without an activity or a device vibrator. data.duration is
 * parsed as milliseconds, and is 200 when absent, so "500" vibrates for half a second. A
 * non-numeric value makes parseLong throw, which process turns into result "0".
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Context;
import android.os.Vibrator;
import java.util.Map;

/**
 * action "vibrate": vibrates for data.duration ms (default 200).
 */
public class DoActionHandlerK extends DoActionProcessor {

    @Override
    public String getAction() {
        return "vibrate";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        String duration = data.get("duration");
        vibrator.vibrate(duration == null ? 200L : Long.parseLong(duration));
        return true;
    }
}
