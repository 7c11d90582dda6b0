/*
 * Extends BaseResponse with a GroupOrdersEntity payload, returned by getData exactly as setData
 * stored it.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.GroupOrdersEntity;

public class GroupOrdersResponse extends BaseResponse {

    private GroupOrdersEntity data;


    public GroupOrdersEntity getData() {
        return data;
    }

    public void setData(GroupOrdersEntity data) {
        this.data = data;
    }
}
