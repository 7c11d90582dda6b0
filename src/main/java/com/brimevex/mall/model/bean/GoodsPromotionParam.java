package com.brimevex.mall.model.bean;

/**
 * Body of the cart's goods promotion request: which goods, sku and shop, and the promotion asked
 * about.
 */
public class GoodsPromotionParam {
    public String goods_id;
    public String promotion_id;
    public long sku_id;
    public long mall_id;
}
