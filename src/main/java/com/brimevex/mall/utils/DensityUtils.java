package com.brimevex.mall.utils;

/**
 * Screen size and dp conversions; see {@link DisplayUtils}.
 */
public class DensityUtils extends DisplayUtils {
}
