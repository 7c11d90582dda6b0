/*
 * Shared state of the fluent request builders; each setter returns the builder cast to its
 * concrete type T, so calls chain across base-class and subclass methods.
 */
package com.norvarel.framework.http.okhttp.builder;

import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common part of the request builders: url, tag, headers, parameters and an id.
 */
public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * 0 unless id is called.
     */
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        // Copies the map, so the caller's later edits do not reach the request; null drops all
        // headers.
        this.headers = headers == null ? null : new LinkedHashMap<>(headers);
        return (T) this;
    }

    public T addHeader(String name, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(name, value);
        return (T) this;
    }

    public abstract HttpRequestCall build();
}
