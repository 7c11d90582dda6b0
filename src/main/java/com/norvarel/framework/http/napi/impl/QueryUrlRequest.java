/*
 * GET builder that folds its parameter map into the URL's query string before it builds the call.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.okhttp.builder.GetRequestBuilder;
import com.norvarel.framework.http.okhttp.request.GetHttpRequest;
import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class QueryUrlRequest extends GetRequestBuilder {

    @Override
    public HttpRequestCall build() {
        if(params!=null) { // append the params to the url as a query string
            try {
                // An encoding failure is swallowed and the URL stays unchanged, so the request is
                // sent without the query string.
                url = buildQueryUrl(url, params);
            } catch (Exception e) { }
        }

        return new GetHttpRequest(url, tag, params, headers, 0).build();
    }

    protected String buildQueryUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(url.contains("?") ? "&" : "?");

        if(params!=null && !params.isEmpty()) {
            for(String key : params.keySet()) {
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                sb.append("&");
            }
        }

        // Drops the trailing "&", or the lone separator when params are empty.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
