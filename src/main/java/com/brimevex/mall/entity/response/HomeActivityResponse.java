/*
 * Extends BaseResponse with a HomeActivityEntity payload, returned by getData exactly as setData
 * stored it.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.HomeActivityEntity;

public class HomeActivityResponse extends BaseResponse {

    private HomeActivityEntity data;
    public HomeActivityEntity getData() {
        return data;
    }
    public void setData(HomeActivityEntity data) {
        this.data = data;
    }
}
