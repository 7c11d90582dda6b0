/*
 * Holds a goods id and a goods SKU id as strings inside a nested Items reached through data.
 * Callers read getData() first, and it stays null until set.
 */
package com.brimevex.mall.entity.webview;

public class GoodsDetailEntity {
    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }

    public class Items {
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
}
