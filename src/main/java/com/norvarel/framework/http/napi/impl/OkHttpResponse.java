/*
 * Wraps an OkHttp Response for the HttpResponse interface and tolerates a null response, which
 * gives code -1 and no body. close releases the body at most once. finalize calls close when the
 * wrapper is garbage-collected while still open.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.util.HttpUtils;

import okhttp3.Response;

class OkHttpResponse implements HttpResponse {
    
    private final Response response;
    private boolean closed = false;
	
	OkHttpResponse(Response response) {
        this.response = response;
	}
    
    @Override
    public int getCode() {
        if (response == null) {
            return -1;
        } else {
            return response.code();
        }
    }

    @Override
    public ResponseBody2 getBody() {
        if (response == null) {
            return null;
        } else {
            // Each call wraps the body anew, so the once-only guard on opening the stream applies
            // per wrapper, not per response.
            return OkHttpResponseBody.wrap(response.body());
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        
        try {
            if (response != null && response.body() != null) {
                HttpUtils.closeQuietly(response.body());
            }
            
            // The flag is set only after the close succeeds, so a close that threw can be tried
            // again.
            closed = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
