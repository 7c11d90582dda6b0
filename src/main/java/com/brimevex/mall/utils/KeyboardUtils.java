package com.brimevex.mall.utils;

/**
 * The soft keyboard helper; see {@link KeyboardHelper}.
 */
public class KeyboardUtils extends KeyboardHelper {
}
