/*
 * Enumerates goods states, each carrying a fixed integer code 0 to 3.
 */
package com.brimevex.mall.constant;

public enum GoodsStatus {
    ALL(0), ONSLE(1), SOLDOUT(2), NORDER(3);

    private int code = 0;

    GoodsStatus(int code) {
        this.code = code;
    }
}
