/*
 * Wraps a list of goods ids, which is created on the first add.
 */
package com.brimevex.mall.model.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsIds {
    public List<String> goods_ids;

    /**
     * Appends goodsId, null included, and returns this so calls can be chained.
     */
    public GoodsIds singleGoodsId(String goodsId) {
        if (goods_ids == null) goods_ids = new ArrayList<>();
        goods_ids.add(goodsId);
        return this;
    }

    /**
     * Returns a new instance whose list holds only goodsId; for example, "a" gives ["a"].
     */
    public static GoodsIds getSingleGoodsId(String goodsId) {
        return new GoodsIds().singleGoodsId(goodsId);
    }
}
