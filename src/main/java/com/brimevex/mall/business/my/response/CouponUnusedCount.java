/*
 * Holds the unused-coupon count and the popup status flag returned by the unused_count endpoint.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.response.BaseResponse2;

import java.io.Serializable;

public class CouponUnusedCount extends BaseResponse2 {
    public Data data;

    public class Data implements Serializable {
        public int count; //未使用优惠券数量
        public int status; //1 已弹窗、0待弹窗 为0时才弹优惠券弹窗
    }
}
