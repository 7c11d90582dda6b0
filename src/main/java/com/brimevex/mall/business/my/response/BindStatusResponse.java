package com.brimevex.mall.business.my.response;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * Which accounts are bound to the user.
 */
public class BindStatusResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public boolean wechat;
    }
}
