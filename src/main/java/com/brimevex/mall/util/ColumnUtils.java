package com.brimevex.mall.util;

/**
 * Two-column grid parity: the first goods cell sits in the left column when its adapter position
 * is even.
 */
public class ColumnUtils {

    public static boolean isEven(int position) {
        return position % 2 == 0;
    }

    public static boolean isLeftColumn(int position) {
        return isEven(position);
    }

    public static boolean isFirstColumnLeft(int position) {
        return isEven(position);
    }
}
