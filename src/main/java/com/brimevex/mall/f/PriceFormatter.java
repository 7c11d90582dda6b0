package com.brimevex.mall.f;

import com.brimevex.mall.utils.TextFormatter;

/**
 * Texts of the "mine" page: string resources, and prices (cents) as yuan.
 */
public class PriceFormatter extends TextFormatter {

    public static String getString(int resId) {
        return getStringRes(resId);
    }
}
