package com.brimevex.mall.util;

/**
 * The app log under its older package name; see {@link com.brimevex.mall.utils.LogUtils}.
 */
public class LogUtils extends com.brimevex.mall.utils.LogUtils {
}
