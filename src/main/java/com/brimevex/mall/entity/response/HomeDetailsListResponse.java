/*
 * Carries one page of GoodsBaseEntity goods and a string offset in an Items payload on top of
 * BaseResponse.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.GoodsBaseEntity;

import java.util.List;

public class HomeDetailsListResponse extends BaseResponse {


    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }


    /**
     * Non-static inner class. Its list field is named goods rather than items as in the other
     * Items payloads, so getGoods and setGoods are its accessors.
     */
    public class Items {
        private List<GoodsBaseEntity> goods;
        private String offset;

        public List<GoodsBaseEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBaseEntity> goods) {
            this.goods = goods;
        }

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }
    }
}
