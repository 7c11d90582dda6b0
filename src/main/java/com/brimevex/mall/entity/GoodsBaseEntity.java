/*
 * Holds one product's listing data as a plain mutable bean: ids, names, several prices, sales,
 * marks, images and a footnote. Every private field has a getter and setter that only store or
 * return the value, with no checks or derived values. Unset numbers therefore read as zero, and
 * unset strings and the array read as null. The public fields marks, index and reward_mark have no
 * accessors, so callers read and write them directly.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.MarkModel;

import java.util.ArrayList;

public class GoodsBaseEntity {

    private String goods_id;
    private String goods_name;
    private String short_name;//商品简称
    private double market_price;//市场价
    /**
     * Per its note this price is shown only when present; nothing here checks that, so an absent
     * price simply reads as 0.0.
     */
    private double min_group_price;//秒杀价（拼团秒杀或活动秒杀），有才显示
    private double min_price; // 分销价（分销才显示）
    private double min_normal_price;//售价
    private long sales;
    /**
     * Single mark string kept apart from the marks list; setting one never changes the other.
     */
    private String mark;
    /**
     * Public, with no accessors and no initial list, so it stays null until a caller assigns it.
     */
    public ArrayList<MarkModel> marks;
    private String image_url;
    /**
     * Held by reference: the setter stores the caller's array and the getter returns that same
     * array, so edits made through either one change this entity.
     */
    private int[] money_types;
    private double min_normal_coin;//投币价格
    private double min_normal_diamond;//钻石价格
    private String footnote;
    private String thumb_url;
    private String hd_thumb_url;

    //活动每日特惠使用
    public int index;

    //导购奖励标识
    public String reward_mark;

    //活动每日特惠使用
    public int mark_style;

    private int event_type;//颜色mark

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getHd_thumb_url() {
        return hd_thumb_url;
    }

    public void setHd_thumb_url(String hd_thumb_url) {
        this.hd_thumb_url = hd_thumb_url;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(double min_group_price) {
        this.min_group_price = min_group_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    public double getMin_normal_price() {
        return min_normal_price;
    }

    public void setMin_normal_price(double min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * mark_style is public yet also has accessors, so direct writes and setMark_style reach the
     * same field.
     */
    public int getMark_style() {
        return mark_style;
    }

    public void setMark_style(int mark_style) {
        this.mark_style = mark_style;
    }

    public int[] getMoney_types() {
        return money_types;
    }

    public void setMoney_types(int[] money_types) {
        this.money_types = money_types;
    }

    public double getMin_normal_coin() {
        return min_normal_coin;
    }

    public void setMin_normal_coin(double min_normal_coin) {
        this.min_normal_coin = min_normal_coin;
    }

    public double getMin_normal_diamond() {
        return min_normal_diamond;
    }

    public void setMin_normal_diamond(double min_normal_diamond) {
        this.min_normal_diamond = min_normal_diamond;
    }
}
