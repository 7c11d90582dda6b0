package com.brimevex.mall.utils;

/**
 * Random ints in [min, max); see {@link com.brimevex.mall.util.RandomUtils}.
 */
public class RandomUtils extends com.brimevex.mall.util.RandomUtils {
}
