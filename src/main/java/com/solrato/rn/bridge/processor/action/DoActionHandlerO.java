package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Intent;
import android.net.Uri;
import java.util.Map;

/**
 * action "openMarket": opens the app's page in the app store.
 */
public class DoActionHandlerO extends DoActionProcessor {

    @Override
    public String getAction() {
        return "openMarket";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        return true;
    }
}
