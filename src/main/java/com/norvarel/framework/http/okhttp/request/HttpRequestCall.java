/*
 * Wraps a built request for running on HttpManager's client, synchronously with execute or
 * asynchronously with enqueue. The OkHttp Call is made once, on the first buildCall, execute or
 * enqueue, and then kept, so per-call timeouts must be set before that.
 */
package com.norvarel.framework.http.okhttp.request;

import com.norvarel.framework.http.okhttp.HttpManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A built request ready to run on HttpManager's client, with optional per-call timeouts (ms).
 */
public class HttpRequestCall {

    private final AbstractHttpRequest request;
    /**
     * Milliseconds; 0 or less keeps the client's own timeout.
     */
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Call call;

    public HttpRequestCall(AbstractHttpRequest request) {
        this.request = request;
    }

    public HttpRequestCall connectTimeout(long millis) {
        this.connectTimeout = millis;
        return this;
    }

    public HttpRequestCall readTimeout(long millis) {
        this.readTimeout = millis;
        return this;
    }

    public HttpRequestCall writeTimeout(long millis) {
        this.writeTimeout = millis;
        return this;
    }

    /**
     * The OkHttp call; the callback, when given, is only notified if the call is later enqueued
     * through enqueue.
     */
    public Call buildCall(Callback callback) {
        OkHttpClient client = HttpManager.getInstance().getClient();
        // A derived client is built only when some timeout is set; newBuilder shares the base
        // client's pool and settings and changes just these timeouts.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        // The request is generated here, so the subclass's body is made at this point.
        call = client.newCall(request.generateRequest());
        return call;
    }

    public Response execute() throws IOException {
        // Reuses a call made earlier; OkHttp runs a Call only once, so a second execute or enqueue
        // on this object throws.
        return (call != null ? call : buildCall(null)).execute();
    }

    public void enqueue(Callback callback) {
        (call != null ? call : buildCall(callback)).enqueue(callback);
    }

    public void cancel() {
        // Before any call is built there is nothing to cancel.
        if (call != null) {
            call.cancel();
        }
    }

    public Call getCall() {
        return call;
    }
}
