package com.solrato.base.net;

/**
 * The API envelope as the chat pages name it; see {@link com.solrato.base.response.BaseResponse}.
 */
public class BaseResponse2 extends com.solrato.base.model.BaseResponse2 {
}
