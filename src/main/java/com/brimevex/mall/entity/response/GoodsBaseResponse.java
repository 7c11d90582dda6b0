/*
 * Carries one page of general goods: BaseResponse fields plus an Items payload with a title, a
 * paging context, a string offset and GeneralGoodsEntity items.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.util.List;

public class GoodsBaseResponse extends BaseResponse {

    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }

    /**
     * Non-static inner class that needs an enclosing GoodsBaseResponse. title and ctx are public
     * fields without accessors, while offset and items are private and use getters and setters.
     */
    public class Items {

        public String title;
        /** Paging context sent back with the next page request. */
        public String ctx;
        private String offset;
        private List<GeneralGoodsEntity> items;


        public List<GeneralGoodsEntity> getItems() {
            return items;
        }

        public void setItems(List<GeneralGoodsEntity> items) {
            this.items = items;
        }

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }
    }
}
