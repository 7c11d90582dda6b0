/*
 * Wraps a single coupon id for a receive request; null until set.
 */
package com.brimevex.mall.entity;

public class CouponReciveParameters {

    private String coupon_id;

    /**
     * 优惠券id
     */
    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

}
