package com.brimevex.mall.mtenum;

/**
 * Whether a goods can be ordered (the server's no_order, which is the ordinal): yes, not on sale
 * yet, sold out, or not orderable for another reason (the server's hint says why).
 */
public enum NoOrder {
    ALL,
    ONSLE,
    SOLDOUT,
    NORDER;

    public int value() {
        return ordinal();
    }
}
