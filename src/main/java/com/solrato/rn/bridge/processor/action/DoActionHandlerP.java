/*
 * Handles "moveToBack". moveTaskToBack(true) moves the activity's whole task to the back even when
 * this activity is not its root. It returns false when no activity is in front or when that call
 * returns false.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import java.util.Map;

/**
 * action "moveToBack": sends the app to the background.
 */
public class DoActionHandlerP extends DoActionProcessor {

    @Override
    public String getAction() {
        return "moveToBack";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        return activity != null && activity.moveTaskToBack(true);
    }
}
