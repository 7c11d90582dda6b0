package com.obvelia.base.net;

import com.solrato.base.response.BaseResponse;

/**
 * The API envelope (code, message, time) with its data. Code 0 is success.
 */
public class Response<T> extends BaseResponse {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean success() {
        return code == 0;
    }

    public boolean isSuccess() {
        return success();
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', time=" + time + ", data=" + data + '}';
    }
}
