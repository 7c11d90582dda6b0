/*
 * Response envelope that adds the order page payload to the fields inherited from BaseResponse.
 */
package com.brimevex.mall.business.order.entity;

import com.brimevex.mall.entity.response.BaseResponse;

public class OrderDataEntity extends BaseResponse {


    private OrderAllEntity data;

    public OrderAllEntity getData() {
        return data;
    }

    public void setData(OrderAllEntity data) {
        this.data = data;
    }
}
