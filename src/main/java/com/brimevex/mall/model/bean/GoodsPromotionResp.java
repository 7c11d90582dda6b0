/*
 * Groups one mall's goods under its mall_id, reusing ShoppingCartResp.GoodsBean so each item
 * carries the same fields, promotions included, as a cart entry.
 */
package com.brimevex.mall.model.bean;

import java.util.List;

public class GoodsPromotionResp {
    private long mall_id;
    private List<ShoppingCartResp.GoodsBean> mall_goods;

    public long getMall_id() {
        return mall_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public List<ShoppingCartResp.GoodsBean> getMall_goods() {
        return mall_goods;
    }

    public void setMall_goods(List<ShoppingCartResp.GoodsBean> mall_goods) {
        this.mall_goods = mall_goods;
    }

}
