/*
 * Holds the coupon overview answer: the helping and unused counts plus the list of coupon items.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.CouponItem;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCouponResponse extends BaseResponse2 {
    public Data data;

    public class Data implements Serializable {
        public int helping_count;
        public int unused_count;
        public ArrayList<CouponItem> coupons;
    }
}
