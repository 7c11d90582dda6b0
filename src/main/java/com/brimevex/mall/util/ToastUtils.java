package com.brimevex.mall.util;

import com.brimevex.mall.utils.ToastUtils2;

/**
 * Plain message toasts; the same toast as {@link ToastUtils2}, under this package's name.
 */
public class ToastUtils extends ToastUtils2 {

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showResId(int resId) {
        showToast(resId);
    }
}
