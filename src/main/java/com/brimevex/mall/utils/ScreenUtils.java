package com.brimevex.mall.utils;

/**
 * Screen and status bar sizes; see {@link StatusBarUtils}.
 */
public class ScreenUtils extends StatusBarUtils {
}
