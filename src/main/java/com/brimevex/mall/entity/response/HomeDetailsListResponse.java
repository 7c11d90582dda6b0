package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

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
     * The list is under goods here, not items as in GoodsBaseResponse; offset is kept as a string.
     */
    public class Items {
        private List<BaseGoodsEntity> goods;
        private String offset;

        public List<BaseGoodsEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<BaseGoodsEntity> goods) {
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
