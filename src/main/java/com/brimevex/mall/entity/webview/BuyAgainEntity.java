/*
 * Flat holder for a goods id and a goods SKU id as strings, with no nested data wrapper like
 * GoodsDetailEntity has.
 */
package com.brimevex.mall.entity.webview;

public class BuyAgainEntity {
    private String goodsId;
    private String goodsSkuId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }
}
