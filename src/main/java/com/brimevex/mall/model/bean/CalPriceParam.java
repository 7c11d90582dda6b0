/*
 * Holds price-calculation inputs: a no-promotion flag, a system promotion id, and SKU lines with
 * goods, mall, promotion, quantity and price.
 */
package com.brimevex.mall.model.bean;

import java.util.List;

public class CalPriceParam {
    public boolean no_promotion;
    public String system_promotion_id;
    public List<Goods> skus;

    public static class Goods {
        public String goods_id;
        public long mall_id;
        public long sku_id;
        public String promotion_id;
        public int quantity;
        public long sku_price;
    }
}
