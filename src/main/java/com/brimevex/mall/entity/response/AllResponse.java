/*
 * Extends BaseResponse with an AllEntity payload, which getData returns exactly as setData stored
 * it.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.AllEntity;

public class AllResponse extends BaseResponse {

    private AllEntity data;


    public AllEntity getData() {
        return data;
    }

    public void setData(AllEntity data) {
        this.data = data;
    }
}
