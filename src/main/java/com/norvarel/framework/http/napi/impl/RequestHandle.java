/*
 * Caller-facing handle for one enqueued request. It exposes the request, the timing tracker and
 * the cancellation state, while the engine's worker stores the OkHttp Call and the response into
 * it. The request and response are held weakly, so the handle does not keep them alive.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.ExecutionTiming;
import com.norvarel.framework.http.napi.HttpCall;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.base.TimingTracker;
import com.norvarel.framework.http.napi.util.CanceledRuntimeException;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

class RequestHandle implements HttpCall {

    private final AtomicBoolean canceled = new AtomicBoolean(false);;
    private WeakReference<HttpRequest> request = null;
    private WeakReference<HttpResponse> response = null;
    /**
     * Atomic because the worker thread sets the Call while isCanceled may be called from another
     * thread.
     */
    private final AtomicReference<Call> call = new AtomicReference<Call>(null);
    private TimingTracker tracker;

    RequestHandle(HttpRequest request, TimingTracker tracker) {
        this.tracker = tracker;
        this.request = new WeakReference<>(request);
    }

    /**
     * @return true if this handle or its underlying call has been canceled, false otherwise;
     */
    @Override
    public boolean isCanceled() {
        boolean cancel = canceled.get();
        if (cancel) {
            return true;
        }

        // A cancel made directly on the OkHttp Call also counts, even if the flag above is still
        // false.
        final Call call = this.call.get();
        if (call != null && call.isCanceled()) {
            return true;
        }

        return false;
    }

    @Override
    public ExecutionTiming getTiming() {
        return tracker;
    }

    @Override
    public HttpRequest getRequest() {
        // May be null once the request has been garbage-collected.
        return request == null ? null : request.get();
    }

    void setResponse(HttpResponse res) {
        this.response = new WeakReference<>(res);
    }

    void setCall(Call call) {
        this.call.set(call);
    }

    /**
     * An unchecked exception lets the worker abort from anywhere inside its try block; the engine
     * catches it and reports a cancel.
     */
    void throwIfCanceled() {
        if (isCanceled()) {
            throw new CanceledRuntimeException();
        }
    }
}
