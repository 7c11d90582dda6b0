package com.brimevex.mall.business.my.response;

import com.brimevex.mall.utils.JsonUtils;

import java.util.List;

/**
 * The membership card of the personal center: the user's membership state and what membership
 * offers. Amounts are in cents.
 */
public class PrimeCardData {

    /**
     * 0 not a member; 1 on trial; 2 to 6 the other member states the card distinguishes.
     */
    private int prime_identity;
    private String prime_type;
    private int trial_day;
    private String expire_at;
    private double discount_amount;
    private String check_privilege_link;
    private PrivilegeBean privilege;
    private RechargeBean recharge;
    /**
     * True while showing cached data; not part of the data itself.
     */
    public transient boolean isCache;

    public int getPrime_identity() {
        return prime_identity;
    }

    /**
     * Name of the membership, e.g. the card's title.
     */
    public String getPrimeType() {
        return prime_type;
    }

    public int getTrial_day() {
        return trial_day;
    }

    public String getExpire_at() {
        return expire_at;
    }

    /**
     * Money saved through membership so far.
     */
    public double getDiscount_amount() {
        return discount_amount;
    }

    public String getCheck_privilege_link() {
        return check_privilege_link;
    }

    public PrivilegeBean getPrivilege() {
        return privilege;
    }

    public RechargeBean getRecharge() {
        return recharge;
    }

    /**
     * Equal when the server data is the same, so an unchanged answer need not be drawn again.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PrimeCardData && JsonUtils.toJson(this).equals(JsonUtils.toJson(obj));
    }

    @Override
    public int hashCode() {
        return JsonUtils.toJson(this).hashCode();
    }

    public static class PrivilegeBean {
        private int count;
        private List<ItemsBean> items;

        public int getCount() {
            return count;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /**
     * One privilege: icon, name and its page.
     */
    public static class ItemsBean {
        public String icon;
        public String title;
        public String link;
    }

    /**
     * Renewal offer: the yearly price.
     */
    public static class RechargeBean {
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
