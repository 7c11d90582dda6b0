package com.socks.okhttp.plus.callback;

import okhttp3.Callback;

/**
 * OkHttp callback that knows when its request started: the builders stamp the start time (server
 * clock, seconds) and call onStart before sending.
 */
public abstract class RequestCallback2 implements Callback {

    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Runs on the caller's thread just before the request is sent.
     */
    public void onStart() {
    }
}
