/*
 * Holds one request's url, tag, parameters, headers and id as a builder set them, and turns them
 * into an OkHttp request on demand. generateRequest sets url, tag and headers, then hands the
 * builder to the subclass's buildRequest for the method and body. build wraps the object in an
 * HttpRequestCall.
 */
package com.norvarel.framework.http.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * One request as a builder made it: url, tag, parameters, headers and id. Subclasses put the
 * method and body on the OkHttp request.
 */
public abstract class AbstractHttpRequest {

    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final int id;

    protected AbstractHttpRequest(String url, Object tag, Map<String, String> params,
                                  Map<String, String> headers, int id) {
        // A null url is rejected here, so a builder's build fails at once rather than when the
        // call runs.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public HttpRequestCall build() {
        return new HttpRequestCall(this);
    }

    public int getId() {
        return id;
    }

    Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && !headers.isEmpty()) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null name or value are skipped instead of failing.
                if (header.getKey() != null && header.getValue() != null) {
                    headerBuilder.add(header.getKey(), header.getValue());
                }
            }
            builder.headers(headerBuilder.build());
        }
        return buildRequest(builder);
    }

    protected abstract Request buildRequest(Request.Builder builder);
}
