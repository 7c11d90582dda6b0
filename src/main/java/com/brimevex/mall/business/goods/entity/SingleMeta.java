package com.brimevex.mall.business.goods.entity;

/**
 * Limits for buying one goods alone.
 */
public class SingleMeta {
    /**
     * Most pieces per order; 0 means no limit.
     */
    private int buy_limit;

    public int getBuy_limit() {
        return buy_limit;
    }
}
