package com.brimevex.mall.entity;

/**
 * Query of a goods share: the goods id.
 */
public class ShareGoodsParameters {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
