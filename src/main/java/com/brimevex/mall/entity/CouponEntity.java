/*
 * Coupon model that mixes public fields for display and take state with private fields read
 * through getters. The same class also stands for a brick of coupons, holding them in the coupons
 * list of CouponItem. It implements BaseItem. Besides the public fields, no_take is the only value
 * with a setter, so it is the one private field that can change after loading.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.CouponItem;
import com.solrato.base.binder.BaseItem;
import java.util.List;

/**
 * A coupon as the server lists it (store, goods page, live room, chat card), or a brick of coupons.
 */
public class CouponEntity implements BaseItem {

    public String posid;
    public String fromType;
    public int btn_status;
    public int should_prime;
    public AutoTake auto_take;
    public List<String> use_goods_ids;
    public List<CouponItem> coupons;
    private String id;
    private String name;
    private String sub_name;
    private String link;
    /**
     * The discount keeps its type as an int and its value as a string; nothing here parses the
     * value.
     */
    private CouponDiscount discount;
    /**
     * Begin and end are plain longs; nothing here compares them with the current time.
     */
    private Usetime usetime;
    /** Whether the coupon can be taken: 0 or below yes, 1 taken already, 2 none left. */
    private int no_take;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getLink() {
        return link;
    }

    public CouponDiscount getDiscount() {
        return discount;
    }

    public int getNo_take() {
        return no_take;
    }

    /**
     * Lets the take state change in place, e.g. from 0 to 1 once taken, without reloading the
     * coupon.
     */
    public void setNo_take(int no_take) {
        this.no_take = no_take;
    }

    public Usetime getUsetime() {
        return usetime;
    }

    public static class CouponDiscount {
        private int type;
        private String value;

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Usetime {
        private long begin;
        private long end;

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    public static class AutoTake {
        public String title;
        public String subtitle;
    }
}
