package com.brimevex.mall.util;

import com.brimevex.mall.utils.ToastUtils;

/**
 * The coin reward toast ("+ 10"); see {@link ToastUtils}.
 */
public class RewardToast extends ToastUtils {
}
