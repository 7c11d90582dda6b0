/*
 * Serves a response that has no body: an empty content type, length 0, and a new empty stream on
 * each openStream, so every read ends at once.
 */
package com.norvarel.framework.http.napi.body;

import com.norvarel.framework.http.napi.ResponseBody2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A response without body: no type, length 0, an empty stream.
 */
public class EmptyResponseBody implements ResponseBody2 {

    @Override
    public String getContentType() {
        return "";
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public void close() {
    }
}
