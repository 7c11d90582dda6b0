package com.socks.okhttp.plus.callback;

public abstract class RequestCallback2 implements okhttp3.Callback {
    public void setStartTime(long t) {}
    public void onStart() {}
}
