/*
 * Handles "openAppSettings" with an ACTION_APPLICATION_DETAILS_SETTINGS intent whose data is this
 * app's package uri. For a package named com.example.app, Uri.fromParts gives
 * "package:com.example.app". Without an activity it returns false, and data is not read.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import java.util.Map;

/**
 * action "openAppSettings": opens the app's details in system settings.
 */
public class DoActionHandlerI extends DoActionProcessor {

    @Override
    public String getAction() {
        return "openAppSettings";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        return true;
    }
}
