/*
 * Builds a GET call: parameters are appended to the URL's query at build, so the request itself
 * carries no body.
 */
package com.norvarel.framework.http.okhttp.builder;

import android.net.Uri;

import com.norvarel.framework.http.okhttp.request.GetHttpRequest;
import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET request; the parameters go into the URL's query.
 */
public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    public GetRequestBuilder params(Map<String, String> params) {
        // Copies the map; null removes all parameters.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public GetRequestBuilder addParam(String name, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(name, value);
        return this;
    }

    @Override
    public HttpRequestCall build() {
        String fullUrl = url;
        // With no params or no url the url is passed on unchanged, and a null url then fails in
        // AbstractHttpRequest's constructor.
        if (params != null && !params.isEmpty() && url != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            fullUrl = builder.build().toString();
        }
        return new GetHttpRequest(fullUrl, tag, params, headers, id).build();
    }
}
