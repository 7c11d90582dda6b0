/*
 * Wraps one page of coupons: BaseResponse fields plus a Coupons payload holding a CouponEntity
 * list and a string offset.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.CouponEntity;

import java.util.List;

public class CouponResponse extends BaseResponse {

    private Coupons data;

    public Coupons getData() {
        return data;
    }

    public void setData(Coupons data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so building one in code needs an enclosing response instance, as in
     * response.new Coupons(). Its list is returned as stored, possibly null.
     */
    public class Coupons {
        private String offset;
        private List<CouponEntity> coupons;

        public List<CouponEntity> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponEntity> coupons) {
            this.coupons = coupons;
        }

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }
    }
}
