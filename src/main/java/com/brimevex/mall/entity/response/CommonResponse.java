/*
 * Extends BaseResponse with a CommonEntity payload. The sample JSON above the field shows one
 * numeric count inside it.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.CommonEntity;

public class CommonResponse extends BaseResponse {


    /**
     * {"common_num": 3}
     */

    private CommonEntity data;


    public CommonEntity getData() {
        return data;
    }

    public void setData(CommonEntity data) {
        this.data = data;
    }

}
