package com.brimevex.mall.util;

/**
 * App helpers; see {@link com.brimevex.mall.utils.AppUtils}.
 */
public class AppUtils extends com.brimevex.mall.utils.AppUtils {
}
