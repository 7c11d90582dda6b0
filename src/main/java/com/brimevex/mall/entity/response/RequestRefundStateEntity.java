package com.brimevex.mall.entity.response;

/**
 * Answer of a refund request; its text is the server's message.
 */
public class RequestRefundStateEntity extends BaseResponse {

    @Override
    public String toString() {
        return getMessage() == null ? "" : getMessage();
    }
}
