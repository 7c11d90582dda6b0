package com.brimevex.mall.business.goods.entity;

import java.util.List;

/**
 * Coupon tip of a sku: "desc key_words desc_plus", with key_words highlighted, and the coupons
 * that buying with it takes.
 */
public class CouponDiscountEntity {
    public String desc;
    public String key_words;
    public String desc_plus;
    public List<Long> coupon_id_list;
}
