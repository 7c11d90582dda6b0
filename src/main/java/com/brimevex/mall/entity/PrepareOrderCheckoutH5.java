/*
 * Carries the values the H5 checkout needs to prepare an order as private fields behind getters
 * and setters. Ids and quantity are kept as strings, money type as an int and unit price as a
 * double, so a caller holding a numeric quantity must turn it into text before setting it.
 */
package com.brimevex.mall.entity;

/**
 * What the H5 checkout page needs to prepare an order: goods, sku, quantity, group, joined group order, money type and unit price.
 */
public class PrepareOrderCheckoutH5 {

    /**
     * Field names keep their snake_case form, and a serializer that keys on field names writes
     * them exactly as spelled here, so renaming one changes the key.
     */
    private String goods_id;
    private String goods_sku_id;
    private String goods_quantity;
    private String goods_group_id;
    private String group_order_id;
    private int money_type;
    private double unit_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(String goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public String getGoods_quantity() {
        return goods_quantity;
    }

    public void setGoods_quantity(String goods_quantity) {
        this.goods_quantity = goods_quantity;
    }

    public String getGoods_group_id() {
        return goods_group_id;
    }

    public void setGoods_group_id(String goods_group_id) {
        this.goods_group_id = goods_group_id;
    }

    public String getGroup_order_id() {
        return group_order_id;
    }

    public void setGroup_order_id(String group_order_id) {
        this.group_order_id = group_order_id;
    }

    public int getMoney_type() {
        return money_type;
    }

    public void setMoney_type(int money_type) {
        this.money_type = money_type;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }
}
