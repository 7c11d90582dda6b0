package com.brimevex.mall.utils;

/**
 * The loading overlay; see {@link LoadingUtils}.
 */
public class LoadingToast extends LoadingUtils {
}
