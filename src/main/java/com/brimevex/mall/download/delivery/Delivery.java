package com.brimevex.mall.download.delivery;

/**
 * Where download callbacks run.
 */
public interface Delivery {

    void post(Runnable runnable);
}
