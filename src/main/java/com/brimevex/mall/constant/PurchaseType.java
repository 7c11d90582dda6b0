/*
 * Enumerates purchase modes, each carrying a fixed integer code 0 to 2.
 */
package com.brimevex.mall.constant;

public enum PurchaseType {
    ALL(0), BUYALONE(1), COLLAGE(2);

    private int code = 0;

    PurchaseType(int code) {
        this.code = code;
    }
}
