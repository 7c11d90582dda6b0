/*
 * Serves the "notificationEnabled" data type by asking NotificationUtils whether the app's
 * notifications are enabled. It uses the given activity or, when that is null, the stored app
 * context, and maps the answer to "1" or "0".
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.solrato.base.config.AppContextStore;
import com.solrato.base.utils.NotificationUtils;

/**
 * dataType "notificationEnabled": "1" when the app may post notifications, else "0".
 */
public class GetDataHandlerE extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "notificationEnabled";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        return NotificationUtils.isNotificationEnabled(activity == null ? AppContextStore.getContext() : activity) ? "1" : "0";
    }
}
