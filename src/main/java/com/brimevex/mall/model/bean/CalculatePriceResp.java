/*
 * Holds a price-calculation result: totals, platform and mall discounts, payable amount,
 * promotions, coupons, rejected SKUs with a code and message, and an optional top hint. Most
 * fields are private behind a getter/setter pair, while top_hint is public and read directly.
 * Nothing is computed here; each accessor only stores or returns its field, so keeping the amounts
 * consistent with one another is up to whoever fills them.
 */
package com.brimevex.mall.model.bean;

import java.util.List;

public class CalculatePriceResp {
    private String promotion_hint;
    private List<Promotion> promotions;
    private String tips;
    private List<Coupons> coupons;
    private List<Invalid_skus> invalid_skus;
    /**
     * The five amounts are stored independently; no setter checks them or derives one from
     * another.
     */
    private long mall_discount;
    private long payment_price;
    private long plt_discount;
    private long total_discount;
    private long total_price;
    private List<DiscountDetail> discount_detail;
    private String system_promotion_id;
    /**
     * Public with no accessor, unlike the other fields; it stays null unless assigned.
     */
    public TopHint top_hint;

    public List<DiscountDetail> getDiscount_detail() {
        return discount_detail;
    }

    public void setDiscount_detail(List<DiscountDetail> discount_detail) {
        this.discount_detail = discount_detail;
    }

    public String getSystem_promotion_id() {
        return system_promotion_id;
    }

    public void setSystem_promotion_id(String system_promotion_id) {
        this.system_promotion_id = system_promotion_id;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Named in camel case although the field is promotion_hint; the other accessors keep the
     * field's underscore spelling.
     */
    public String getPromotionHint() {
        return promotion_hint;
    }

    public void setPromotionHint(String promotion_hint) {
        this.promotion_hint = promotion_hint;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
    }

    public List<Coupons> getCoupons() {
        return this.coupons;
    }

    public void setInvalid_skus(List<Invalid_skus> invalid_skus) {
        this.invalid_skus = invalid_skus;
    }

    public List<Invalid_skus> getInvalid_skus() {
        return this.invalid_skus;
    }

    public void setMall_discount(long mall_discount) {
        this.mall_discount = mall_discount;
    }

    public long getMall_discount() {
        return this.mall_discount;
    }

    public void setPayment_price(long payment_price) {
        this.payment_price = payment_price;
    }

    public long getPayment_price() {
        return this.payment_price;
    }

    public void setPlt_discount(long plt_discount) {
        this.plt_discount = plt_discount;
    }

    public long getPlt_discount() {
        return this.plt_discount;
    }

    public void setTotal_discount(long total_discount) {
        this.total_discount = total_discount;
    }

    public long getTotal_discount() {
        return this.total_discount;
    }

    public void setTotal_price(long total_price) {
        this.total_price = total_price;
    }

    public long getTotal_price() {
        return this.total_price;
    }

    /**
     * Declares no members, so an instance carries no data; being non-static, it can only be
     * created through an enclosing CalculatePriceResp.
     */
    public class Coupons {


    }

    /**
     * One SKU the calculation rejected, keyed by goods_id and sku_id, with a numeric code and a
     * message; non-static, so each instance belongs to an enclosing response.
     */
    public class Invalid_skus {
        private String goods_id;
        private long sku_id;
        private int code;
        private String invalid_msg;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return this.goods_id;
        }

        public void setSku_id(long sku_id) {
            this.sku_id = sku_id;
        }

        public long getSku_id() {
            return this.sku_id;
        }

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getInvalid_msg() {
            return this.invalid_msg;
        }

        public void setInvalid_msg(String invalid_msg) {
            this.invalid_msg = invalid_msg;
        }
    }

    /**
     * Pairs a text with a link; both fields are public and have no accessors.
     */
    public static class TopHint {
        public String link;
        public String text;
    }
}
