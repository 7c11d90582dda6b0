/*
 * Describes one SKU of a goods item: its id and serial numbers, stock and sold counts, sale flag,
 * prices in cash, coin and diamond, member price, specs, activity prices and display extras. Most
 * fields are public, and many also have getters and setters that read and write those same fields.
 * Two nested types carry activity prices and member-price texts.
 */
package com.brimevex.mall.business.goods.entity;

import java.util.List;
import java.util.Map;

/**
 * Desc:商品属性 - sku
 */
public class Sku {
    public int sku_id;// sku id
    public double group_price;// 拼单价格
    public int quantity;
    public String out_sku_sn;
    public String sku_sn;// 商品对应的 sn
    public double normal_price;// 价格
    public int sold_quantity;
    public boolean is_onsale;// 是否上架
    public String spec_combo;// string
    public List<SpecView> specs;// 规格
    public double normal_coin;// 金币价格
    public double normal_diamond;// 钻石价格
    /**
     * prime_normal_price, prime_label, pic_spec_key and sku_price_bar have no accessors and are
     * reached only as public fields.
     */
    public double prime_normal_price;// 会员价
    public PrimeSaveMoney prime_label;
    public String pic_spec_key;
    /**
     * Its type is the inner class Activity, which is not static, so an instance can only be
     * created through an existing Sku, as in sku.new Activity().
     */
    public Activity activity;
    public String reward_mark;
    /**
     * Untyped map, so values come out as Object and must be cast by the reader.
     */
    public Map<String,Object> sku_price_bar;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Public and also wrapped by getThumb_url and setThumb_url; both paths reach this field.
     */
    public String thumb_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public double getGroup_price() {
        return group_price;
    }

    public void setGroup_price(double group_price) {
        this.group_price = group_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOut_sku_sn() {
        return out_sku_sn;
    }

    public void setOut_sku_sn(String out_sku_sn) {
        this.out_sku_sn = out_sku_sn;
    }

    public double getNormal_price() {
        return normal_price;
    }

    public void setNormal_price(double normal_price) {
        this.normal_price = normal_price;
    }

    public int getSold_quantity() {
        return sold_quantity;
    }

    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public boolean isIs_onsale() {
        return is_onsale;
    }

    public void setIs_onsale(boolean is_onsale) {
        this.is_onsale = is_onsale;
    }

    public String getSku_sn() {
        return sku_sn;
    }

    public void setSku_sn(String sku_sn) {
        this.sku_sn = sku_sn;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getSpec_combo() {
        return spec_combo;
    }

    public void setSpec_combo(String spec_combo) {
        this.spec_combo = spec_combo;
    }

    public List<SpecView> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecView> specs) {
        this.specs = specs;
    }

    public double getNormal_coin() {
        return normal_coin;
    }

    public void setNormal_coin(double normal_coin) {
        this.normal_coin = normal_coin;
    }

    public double getNormal_diamond() {
        return normal_diamond;
    }

    public void setNormal_diamond(double normal_diamond) {
        this.normal_diamond = normal_diamond;
    }

    public String getReward_mark() {
        return reward_mark;
    }

    public void setReward_mark(String reward_mark) {
        this.reward_mark = reward_mark;
    }

    /**
     * Desc:商品属性 - sku - Activity
     */
    public class Activity {
        /**
         * These fields are private, so unlike Sku's own fields they are reached only through the
         * accessors below; all three are 0.0 until set.
         */
        private double normal_price;
        private double member_price;//会员价格
        private double master_price;

        public double getMaster_price() {
            return master_price;
        }

        public void setMaster_price(double master_price) {
            this.master_price = master_price;
        }

        public double getMember_price() {
            return member_price;
        }

        public void setMember_price(double member_price) {
            this.member_price = member_price;
        }

        public double getNormal_price() {
            return normal_price;
        }

        public void setNormal_price(double normal_price) {
            this.normal_price = normal_price;
        }
    }

    /**
     * Static nested holder of three texts, held by prime_label; unlike Activity, it can be created
     * without a Sku.
     */
    public static class PrimeSaveMoney {
        public String prime_discount_text;
        public String prime_save_text;
        public String prime_text;
    }

    /**
     * Declared after the nested classes; coupon_tips and button_style are public with no accessors
     * and stay null until assigned.
     */
    public CouponDiscountEntity coupon_tips;
    public ButtonStyle button_style;
}
