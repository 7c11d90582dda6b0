package com.brimevex.mall.utils;

/**
 * Prices in cents as yuan text; see {@link com.brimevex.mall.util.PriceFormatter}.
 */
public class PriceFormatter extends com.brimevex.mall.util.PriceFormatter {
}
