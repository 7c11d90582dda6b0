/*
 * Parses a store's profile into ShopInfoEntity and reports success from the envelope code.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.ShopInfoEntity;

/**
 * A store's profile.
 */
public class ShopInfoResponse extends BaseResponse {

    private ShopInfoEntity data;

    public ShopInfoEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; any other code, such as 1, gives false.
        return getCode() == 0;
    }
}
