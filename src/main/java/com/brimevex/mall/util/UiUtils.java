package com.brimevex.mall.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.utils.LoadingUtils;

/**
 * The loading overlay and view inflation of {@link LoadingUtils}, under the names this package's
 * callers use.
 */
public class UiUtils extends LoadingUtils {

    public static void showLoadingOnUi(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void dismissLoading() {
        dismissToast();
    }

    public static View inflate(int layoutId) {
        return inflate3(layoutId);
    }

    public static View inflateView(int layoutId) {
        return inflate3(layoutId);
    }

    public static View inflateView(int layoutId, ViewGroup parent) {
        return inflate2(layoutId, parent);
    }
}
