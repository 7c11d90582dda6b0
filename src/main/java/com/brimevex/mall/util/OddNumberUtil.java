/*
 * Tests an int for oddness; -3 % 2 is -1, so negatives work.
 */
package com.brimevex.mall.util;

public class OddNumberUtil {
    public static boolean isOdd(int inputNum) {
        return inputNum % 2 != 0;
    }
}
