package com.brimevex.mall.business.my.adapter;

/**
 * Takes the coupon with the given id for the user.
 */
public interface IReceiveCoupon {
    void receiveCoupon(String couponId);
}
