package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * Answer of taking a coupon; last_one tells that the last coupon of the batch was taken.
 */
public class ReciveCouponResEntity extends BaseResponse {

    private boolean last_one;

    public boolean isLast_one() {
        return last_one;
    }
}
