package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

/**
 * The nested Usetime and Discount are Serializable too, so the whole coupon can be serialized.
 */
public class CouponItem implements Bindable, Serializable {
    public String id;
    public String name;
    public String sub_name;
    public int no_take;
    public int mark;
    public int user_coupon_id;
    public int position;
    public int ticktock;
    public long get_time;
    public Discount discount;
    public Usetime usetime;
    public String link;
    public String restrict;
    /**
     * Set on the client: a coupon recommended to the user that is not taken yet (claimed from the
     * card, not used).
     */
    public boolean isRecommendCoupon;

    public static class Usetime implements Bindable, Serializable {
        public long begin;
        public long end;
    }

    public static class Discount implements Bindable,Serializable{
        /**
         * The discount value is kept as text, not as a number.
         */
        public String value;
        public int type;
    }
}
