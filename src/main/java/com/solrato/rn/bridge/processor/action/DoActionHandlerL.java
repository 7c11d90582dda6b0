/*
 * Handles "hideKeyboard". The keyboard is hidden through the window token of the view that
 * currently has focus. With no focused view, no activity or no input method service, it returns
 * false. Otherwise the boolean returned by hideSoftInputFromWindow, called with flags 0, becomes
 * the result.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import java.util.Map;

/**
 * action "hideKeyboard": hides the soft keyboard of the current page.
 */
public class DoActionHandlerL extends DoActionProcessor {

    @Override
    public String getAction() {
        return "hideKeyboard";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        if (activity == null) {
            return false;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus == null || imm == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
