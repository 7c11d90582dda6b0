package com.socks.okhttp.plus.request;

public class GetRequestBuilder<T> extends BaseRequestBuilder<T> {
    public GetRequestBuilder method(String m) { return this; }
    public GetRequestBuilder setHeaders(String k, String v) { return this; }
}
