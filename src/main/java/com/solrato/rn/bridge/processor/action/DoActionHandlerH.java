/*
 * Handles "openNotificationSettings". Without an activity in front it returns false. Otherwise
 * NotificationUtils.openSettings does the opening and true is returned, unless the call throws, in
 * which case process reports "0".
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import com.solrato.base.utils.NotificationUtils;
import java.util.Map;

/**
 * action "openNotificationSettings": opens the system screen for the app's notifications.
 */
public class DoActionHandlerH extends DoActionProcessor {

    @Override
    public String getAction() {
        return "openNotificationSettings";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        NotificationUtils.openSettings(activity);
        return true;
    }
}
