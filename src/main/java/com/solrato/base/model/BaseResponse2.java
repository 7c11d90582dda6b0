package com.solrato.base.model;

import com.solrato.base.response.BaseResponse;

/**
 * The second-generation name of the API envelope; see {@link BaseResponse}.
 */
public class BaseResponse2 extends BaseResponse {
}
