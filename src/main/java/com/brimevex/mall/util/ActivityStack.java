package com.brimevex.mall.util;

/**
 * The same activity registry as {@link com.brimevex.mall.utils.ActivityStack}, under its older
 * package.
 */
public class ActivityStack extends com.brimevex.mall.utils.ActivityStack {
}
