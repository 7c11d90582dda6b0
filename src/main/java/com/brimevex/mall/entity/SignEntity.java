package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * Answer of an order action (sign for receipt, extend, cancel): where to go after signing.
 */
public class SignEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String after_sign_redirect_link;
    }
}
