package com.brimevex.mall.f;

import com.brimevex.mall.utils.ToastUtils2;

/**
 * Plain message toasts; the same toast as {@link ToastUtils2}, under this package's name.
 */
public class ToastUtils extends ToastUtils2 {
}
