package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * Answer of an address add, edit, delete or set-default: the address id.
 */
public class AddrEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int address_id;

        public int getAddress_id() {
            return address_id;
        }
    }
}
