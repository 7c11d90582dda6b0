/*
 * Handles "back" by finishing the activity in front. With none there it returns false, so the
 * caller gets result "0". The data is ignored.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import java.util.Map;

/**
 * action "back": closes the current page.
 */
public class DoActionHandlerC2 extends DoActionProcessor {

    @Override
    public String getAction() {
        return "back";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        activity.finish();
        return true;
    }
}
