package com.brimevex.mall.utils;

/**
 * View helpers; inflating item views goes through {@link LoadingUtils#inflate}.
 */
public class ViewUtils extends LoadingUtils {
}
