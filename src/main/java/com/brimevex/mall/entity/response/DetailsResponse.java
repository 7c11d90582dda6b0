/*
 * Extends BaseResponse with a GoodsDetailsEntity payload, stored and returned without conversion.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;

public class DetailsResponse extends BaseResponse {

    private GoodsDetailsEntity data;

    public GoodsDetailsEntity getData() {
        return data;
    }

    public void setData(GoodsDetailsEntity data) {
        this.data = data;
    }
}
