package com.brimevex.mall.entity.response;

/**
 * The IM account of a store's customer service: data.u is its IM id.
 */
public class ImShopAccount extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String u;

        public String getU() {
            return u;
        }
    }
}
