package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.HtmlResourceEntity;

/**
 * The offline H5 resource bundle description.
 */
public class HtmlResourceResponse extends BaseResponse {

    private HtmlResourceEntity data;

    public HtmlResourceEntity getData() {
        return data;
    }
}
