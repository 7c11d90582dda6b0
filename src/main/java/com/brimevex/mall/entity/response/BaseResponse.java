package com.brimevex.mall.entity.response;

/**
 * The API envelope (code, message, time) that the app's response classes extend; see
 * {@link com.solrato.base.response.BaseResponse}.
 */
public class BaseResponse extends com.solrato.base.response.BaseResponse {

    public void setCode(int code) {
        this.code = code;
    }
}
