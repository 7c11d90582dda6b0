/*
 * Filled through setters before sending. mall_id, replace_sku_id and sku_thumb_url can be written
 * but not read back here. Any field left unset keeps its Java default: 0 for numbers, null for
 * strings and for extra.
 */
package com.brimevex.mall.business.goods.entity;

/**
 * Body of the add-to-cart request.
 */
public class ShopCartRequestBody {
    private String goods_id;
    private long mall_id;
    private int quantity;
    private long sku_id;
    /**
     * Sku this one replaces in the cart; 0 for a plain add.
     */
    private long replace_sku_id;
    private int sku_price;
    private String sku_thumb_url;
    /**
     * No setter covers extra, so it stays null unless it is assigned directly.
     */
    public ExtraEntity extra;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getSku_id() {
        return sku_id;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public void setReplace_sku_id(long replace_sku_id) {
        this.replace_sku_id = replace_sku_id;
    }

    public int getSku_price() {
        return sku_price;
    }

    public void setSku_price(int sku_price) {
        this.sku_price = sku_price;
    }

    public void setSku_thumb_url(String sku_thumb_url) {
        this.sku_thumb_url = sku_thumb_url;
    }
}
