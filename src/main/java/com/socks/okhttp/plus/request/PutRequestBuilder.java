package com.socks.okhttp.plus.request;

/**
 * PUT with a text or JSON body (see RequestBuilder2).
 */
public class PutRequestBuilder<T> extends RequestBuilder2<T> {

    public PutRequestBuilder() {
        method("PUT");
    }
}
