/*
 * Builds a POST whose whole body is one string; content and media type default to "" and UTF-8
 * text/plain, and null inputs reset them to those defaults.
 */
package com.norvarel.framework.http.okhttp.builder;

import com.norvarel.framework.http.okhttp.request.AbstractHttpRequest;
import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a text body, plain UTF-8 text unless another media type is given.
 */
public class StringRequestBuilder extends RequestBuilder<StringRequestBuilder> {

    private static final MediaType PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content = "";
    private MediaType mediaType = PLAIN;

    public StringRequestBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public StringRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType == null ? PLAIN : mediaType;
        return this;
    }

    @Override
    public HttpRequestCall build() {
        // Content and type are captured now, so changing the builder after build does not alter
        // this call's body.
        final String text = content;
        final MediaType type = mediaType;
        return new AbstractHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request buildRequest(Request.Builder builder) {
                // OkHttp encodes the text with the media type's charset, or as UTF-8 when the type
                // names none.
                return builder.post(RequestBody.create(type, text)).build();
            }
        }.build();
    }
}
