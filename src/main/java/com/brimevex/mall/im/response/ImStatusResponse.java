/*
 * Response carrying an online flag together with the im_id it belongs to, under data.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;

import java.io.Serializable;

/**
 * Function：IM在线状态
 */
public class ImStatusResponse extends BaseResponse {

    public Data data;

    public class Data implements Serializable {
        public boolean online;
        public String im_id;
    }
}
