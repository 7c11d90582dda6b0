package com.brimevex.mall.entity;

/**
 * Query of the user's coupon list: status, page size and offset.
 */
public class CouponParameters {

    private int status;
    private String size;
    private String offset;

    public int getStatus() {
        return status;
    }

    public String getSize() {
        return size;
    }

    public String getOffset() {
        return offset;
    }
}
