package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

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
     * Inner, non-static class, so it needs an enclosing GoodsBaseResponse instance to exist.
     */
    public class Items {

        /**
         * title is a public field with no accessors, unlike offset and items.
         */
        public String title;
        private String offset;
        private List<BaseGoodsEntity> items;


        public List<BaseGoodsEntity> getItems() {
            return items;
        }

        public void setItems(List<BaseGoodsEntity> items) {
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
