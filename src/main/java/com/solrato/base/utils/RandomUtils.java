/*
 * Helpers for random integers in an inclusive range and for random strings, with a default length
 * of 10.
 */
package com.solrato.base.utils;

import com.github.galnobex.libs.utils.random.RandomStringGenerator;

import java.util.Random;

public class RandomUtils {
    public static int randomInt(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive: min 3 and max 5 give nextInt(3) in 0..2 plus 3, so 3..5. If
        // max is below min the bound is zero or negative and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }

    public static String randomString(int len) {
        return RandomStringGenerator.generate(len);
    }

    public static String randomString() {
        return randomString(10);
    }
}
