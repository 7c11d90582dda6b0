package com.socks.okhttp.plus.request;

public class PutRequestBuilder<T> extends BaseRequestBuilder<T> {
    public PutRequestBuilder method(String m) { return this; }
    public PutRequestBuilder setHeaders(String k, String v) { return this; }
}
