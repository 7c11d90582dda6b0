/*
 * Builds a payload of SKU ids, kept both as a bare id list and as goods/SKU pairs, with an
 * optional promotion id. addData appends one cart item per call; getSingleSku builds a one-item
 * instance.
 */
package com.brimevex.mall.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SkuIds {

    public String promotion_id;
    public List<Long> sku_ids;
    public List<GoodsSkuId> goods_sku_ids;

    public static class GoodsSkuId  {
        public String goods_id;
        public long sku_id;
    }

    /**
     * Chainable; a null item is ignored. Both lists are created on first use and each call appends
     * to both, so matching indexes describe the same item; duplicates are not filtered.
     */
    public SkuIds addData(ShoppingCartResp.GoodsBean goodsBean) {
        if (goodsBean == null) {
            return this;
        }

        if (sku_ids == null) {
            sku_ids = new ArrayList<>();
        }

        if (goods_sku_ids == null) {
            goods_sku_ids = new ArrayList<>();
        }
        sku_ids.add(goodsBean.sku_id);

        GoodsSkuId goodsSkuId = new GoodsSkuId();
        goodsSkuId.goods_id = goodsBean.goods_id;
        goodsSkuId.sku_id = goodsBean.sku_id;
        goods_sku_ids.add(goodsSkuId);
        return this;
    }

    /**
     * Leaves promotion_id null; ("g1", 7) gives sku_ids [7] and one pair g1/7.
     */
    public static SkuIds getSingleSku(String goodsId, long skuId) {
        SkuIds skuIds = new SkuIds();
        skuIds.sku_ids = new ArrayList<>();
        skuIds.sku_ids.add(skuId);

        skuIds.goods_sku_ids = new ArrayList<>();
        GoodsSkuId goodsSkuId = new GoodsSkuId();
        goodsSkuId.goods_id = goodsId;
        goodsSkuId.sku_id = skuId;
        skuIds.goods_sku_ids.add(goodsSkuId);
        return skuIds;
    }
}
