package com.brimevex.mall.business.common.model;

import com.solrato.base.binder.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons for the personal center: how many are unused, the coupons the user holds
 * and the coupons recommended to take, each with goods it applies to.
 */
public class UserCouponData implements Serializable {
    public int user_unused_coupon_count;
    public List<CouponOverviewBean> user_coupon_overview;
    public List<CouponOverviewBean> recommend_coupons_overview;

    /**
     * One coupon and goods it can be used on.
     */
    public static class CouponOverviewBean implements BaseItem, Serializable {
        public CouponItem coupon;
        public List<RecommendGoodsBean> recommend_goods;
        /**
         * Set by the list for reports.
         */
        public String posId;
        /**
         * The item's place in the list, counted from 1; set by the list for reports.
         */
        public int position;
    }

    /**
     * A goods the coupon applies to; prices in cents.
     */
    public static class RecommendGoodsBean implements Serializable {
        public String goods_id;
        public EthumbModel ethumb;
        public double min_normal_price;
        /**
         * Price after the coupon; 0 or less when unknown.
         */
        public double coupon_price;
    }
}
