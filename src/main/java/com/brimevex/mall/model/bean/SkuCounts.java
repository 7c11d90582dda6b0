/*
 * Wraps a list of goods, SKU and quantity entries, with a factory for the one-entry case.
 */
package com.brimevex.mall.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SkuCounts {
    public List<SkuCount> sku_count;

    public static class SkuCount {
        public String goods_id;
        public long sku_id;
        public int quantity;
    }

    /**
     * Builds a fresh one-entry list; for example, ("g1", 5, 2) yields [{g1, 5, 2}]. No value is
     * checked, so a zero or negative quantity passes through.
     */
    public static SkuCounts getSingleSkuCount(String goodsId, long skuId, int quantity) {
        SkuCounts obj = new SkuCounts();
        SkuCount o = new SkuCount();
        o.sku_id = skuId;
        o.goods_id = goodsId;
        o.quantity = quantity;
        obj.sku_count = new ArrayList<>();
        obj.sku_count.add(o);
        return obj;
    }

}
