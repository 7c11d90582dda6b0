package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import java.util.List;

/**
 * One page of a store's goods; ctx goes back with the next page request.
 */
public class ShopListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String ctx;
        private List<GeneralGoodsEntity> items;
        private String offset;

        public List<GeneralGoodsEntity> getItems() {
            return items;
        }

        public String getOffset() {
            return offset;
        }
    }
}
