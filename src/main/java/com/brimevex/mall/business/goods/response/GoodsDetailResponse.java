/*
 * Response wrapper holding a GoodsDetailsEntity payload on top of BaseResponse, reached through a
 * getter and setter rather than a public field.
 */
package com.brimevex.mall.business.goods.response;

import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.entity.response.BaseResponse;

public class GoodsDetailResponse extends BaseResponse {


    private GoodsDetailsEntity data;

    public GoodsDetailsEntity getData() {
        return data;
    }

    public void setData(GoodsDetailsEntity data) {
        this.data = data;
    }
}
