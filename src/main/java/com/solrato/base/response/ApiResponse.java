package com.solrato.base.response;

/**
 * The API envelope as the search pages name it; see {@link BaseResponse}.
 */
public class ApiResponse extends com.solrato.base.model.BaseResponse2 {
}
