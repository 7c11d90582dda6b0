/*
 * Adapts an OkHttp ResponseBody to ResponseBody2, reading its length and content type up front.
 * The byte stream can be opened only once per wrapper.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.body.EmptyResponseBody;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

class OkHttpResponseBody implements ResponseBody2 {
    
    private boolean closed = false;
    private final ResponseBody body;
    
    private String contentType;
    private long contentLength;
    
    private OkHttpResponseBody(long contentLength, String contentType, ResponseBody body) {
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.body = body;
    }
    
    static ResponseBody2 wrap(ResponseBody body) {
        if (body == null) {
            // A missing body becomes an EmptyResponseBody instead of a wrapper around null.
            return new EmptyResponseBody();
        }
        
        // OkHttp reports -1 when the length is unknown; a missing media type is stored as "".
        final long contentLength = body.contentLength();
        final MediaType contentType = body.contentType();
        final String ct = contentType != null ? contentType.toString() : "";
        
        return new OkHttpResponseBody(contentLength, ct, body);
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public InputStream openStream() throws IOException {
        // The check and the flag change happen under one lock, so of two threads racing to open,
        // one gets the stream and the other gets an IOException.
        synchronized (this) {
            if (closed) {
                throw new IOException();
            }
            
            closed = true;
        }
        
        return body.byteStream();
    }

    /**
     * The OkHttp body is released by OkHttpResponse.close, which closes the same body object.
     */
    @Override
    public void close() throws IOException {
    }
}
