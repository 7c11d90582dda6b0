package com.github.galnobex.libs.basic.net.dto;

import com.solrato.base.response.BaseResponse;

/**
 * The API envelope without its data: code (0 is success), message and server time.
 */
public class ABaseResponseDTO extends BaseResponse {

    public String message() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "', time=" + time + '}';
    }
}
