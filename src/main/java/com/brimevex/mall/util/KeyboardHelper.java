package com.brimevex.mall.util;

/**
 * The soft keyboard helper; see {@link com.brimevex.mall.utils.KeyboardHelper}.
 */
public class KeyboardHelper extends com.brimevex.mall.utils.KeyboardHelper {
}
