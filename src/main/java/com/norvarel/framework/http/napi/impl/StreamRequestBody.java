/*
 * OkHttp request body that streams a ResponseBody2's bytes to the network and reports the
 * cumulative bytes written to a ProgressListener. Length and media type are taken from the wrapped
 * body. writeTo copies through a 32 KiB buffer into the counting sink that wrapSink returns.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.util.ProgressListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class StreamRequestBody extends RequestBody {
    
    private ResponseBody2 body = null;
    private ProgressListener listener = null;
    /**
     * 32768 bytes, reused by every writeTo call on this instance.
     */
    private byte[] buffer = new byte[32 * 1024];
    
    public StreamRequestBody(ResponseBody2 body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }
    
    @Override
    public long contentLength() throws IOException {
        // A value of -1 tells OkHttp that the length is unknown.
        return body.getContentLength();
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for an empty or invalid string, and null means no content
        // type.
        return MediaType.parse(body.getContentType());
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink2 = null;
        InputStream stream2 = null;
        
        try {
            int count = 0;
            bufferedSink2 = wrapSink(sink);
            // Opened here rather than in the constructor, so the source is read only when OkHttp
            // writes the body.
            stream2 = body.openStream();
            // read returns -1 at the end of the stream; a return of 0 also ends the loop.
            while ((count = stream2.read(buffer)) > 0) {
                bufferedSink2.write(buffer, 0, count);
            }
            
            // Pushes the buffered bytes through to the underlying sink before the finally block
            // closes it.
            bufferedSink2.emit();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered wrapper also closes the sink OkHttp passed in, because
            // ForwardingSink delegates close.
            Util.closeQuietly(bufferedSink2);
            Util.closeQuietly(stream2);
        }
    }
    
    /**
     * Each sink passed in is wrapped afresh, so a retried write reaches the new sink.
     */
    public BufferedSink wrapSink(Sink sink) {
        return Okio.buffer(
                new ForwardingSink(sink) {
                    // Each wrapper keeps its own running total. For example, a 100000-byte body
                    // ends with onProgress(100000, 100000).
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, body.getContentLength());
                    }
                });
    }
}
