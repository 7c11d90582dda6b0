package com.brimevex.mall.entity.response;

/**
 * Answer of a request for an SMS verification code.
 */
public class SendIdentifyingCodeResponse extends BaseResponse {
}
