package com.socks.okhttp.plus.request;

public class RequestBuilder2<T> extends BaseRequestBuilder<T> {
    public RequestBuilder2 method(String m) { return this; }
    public RequestBuilder2 setHeaders(String k, String v) { return this; }
}
