/*
 * Draws from one shared Random; an empty or reversed range returns min, since Random.nextInt needs
 * a positive bound, e.g. (3, 5) gives 3 or 4.
 */
package com.brimevex.mall.util;

import java.util.Random;

/**
 * Random ints in [min, max).
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    public static int nextInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }

    public static int randomInt(int min, int max) {
        return nextInt(min, max);
    }
}
