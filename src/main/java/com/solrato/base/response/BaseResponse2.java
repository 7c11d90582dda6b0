package com.solrato.base.response;

/**
 * The API envelope as the mall pages name it; see {@link BaseResponse}.
 */
public class BaseResponse2 extends com.solrato.base.model.BaseResponse2 {
}
