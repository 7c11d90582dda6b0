package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public class KeyboardHelper {

    private static final KeyboardHelper INSTANCE = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return INSTANCE;
    }

    protected KeyboardHelper() {
    }

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm == null || view == null) {
            return;
        }
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Context context, View view) {
        hideKeyboardWithFlags(context, view, 0);
    }

    public void hideKeyboardWithFlags(Context context, View view, int flags) {
        InputMethodManager imm = imm(context);
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
    }

    /**
     * True while the view is the input method's current target.
     */
    public boolean isKeyboardShown(Context context, View view) {
        InputMethodManager imm = imm(context);
        return imm != null && view != null && imm.isActive(view);
    }

    /**
     * The input gets focus and the keyboard as soon as the screen shows.
     */
    public void bind(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.requestFocus();
    }
}
