package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * Answer of taking a store coupon: the coupon's new button state and toast text.
 */
public class MallCouponResEntity extends BaseResponse {

    public CouponResEntity data;

    public static class CouponResEntity {
        public int btn_status;
        public String toast_msg;
        /** 1 taken now, 0 not taken (then has_useable tells whether a usable one is held). */
        public int code;
        public boolean has_useable;
    }
}
