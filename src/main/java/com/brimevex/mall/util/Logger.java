package com.brimevex.mall.util;

/**
 * The app log under another name; see {@link com.brimevex.mall.utils.LogUtils}.
 */
public class Logger extends com.brimevex.mall.utils.LogUtils {
}
