package com.brimevex.mall.mtenum;

/**
 * How a goods can be bought (the server's order_mode, which is the ordinal): both as a group and
 * alone, only in a group, or only alone.
 */
public enum OrderMode {
    ALL,
    COLLAGE,
    BUYALONE;

    public int value() {
        return ordinal();
    }
}
