/*
 * Forwards each upload-progress tick of a call to its response handler, together with the call's
 * request.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.HttpCall;
import com.norvarel.framework.http.napi.ResponseHandler;
import com.norvarel.framework.http.napi.util.ProgressListener;

/**
 * Passes upload progress of a call on to its response handler.
 */
class RequestProgressListener implements ProgressListener {

    private final HttpCall call;
    private final ResponseHandler handler;

    RequestProgressListener(HttpCall call, ResponseHandler handler) {
        this.call = call;
        this.handler = handler;
    }

    @Override
    public void onProgress(long written, long total) {
        if (handler != null) {
            // The handler takes total before written, the reverse of onProgress; a null call gives
            // a null request.
            handler.onUploadProgress(call == null ? null : call.getRequest(), total, written);
        }
    }
}
