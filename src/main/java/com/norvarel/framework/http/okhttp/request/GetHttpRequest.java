/*
 * Sends a plain GET; the builder has already put the query into the url, so params are not used
 * again here.
 */
package com.norvarel.framework.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;

/**
 * GET request; the url already carries its query.
 */
public class GetHttpRequest extends AbstractHttpRequest {

    public GetHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
