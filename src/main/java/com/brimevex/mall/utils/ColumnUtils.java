package com.brimevex.mall.utils;

/**
 * Two-column grid parity; see {@link com.brimevex.mall.util.ColumnUtils}.
 */
public class ColumnUtils extends com.brimevex.mall.util.ColumnUtils {
}
