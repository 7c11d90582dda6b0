package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.UnreadEntity;

/**
 * Unread counters (coupons, refunds) of the signed-in user.
 */
public class UnreadResponse extends BaseResponse {

    private UnreadEntity data;

    public UnreadEntity getData() {
        return data;
    }
}
