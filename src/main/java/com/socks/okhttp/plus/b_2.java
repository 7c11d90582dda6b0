package com.socks.okhttp.plus;

import com.socks.okhttp.plus.request.GetRequestBuilder;
import com.socks.okhttp.plus.request.PostRequestBuilder;
import com.socks.okhttp.plus.request.PutRequestBuilder;
import com.socks.okhttp.plus.request.RequestBuilder2;

import okhttp3.OkHttpClient;

public final class b_2 {
    private b_2() {
    }

    public static OkHttpClient a() {
        return OkHttpManager.getClient();
    }

    public static GetRequestBuilder b() {
        return OkHttpManager.getRequest();
    }

    public static PutRequestBuilder c() {
        return OkHttpManager.getPutRequest();
    }

    public static PostRequestBuilder d() {
        return OkHttpManager.postRequest();
    }

    public static RequestBuilder2 e() {
        return OkHttpManager.getRequestBuilder();
    }

    public static RequestBuilder2 f() {
        return OkHttpManager.getRequestBuilder().method("DELETE");
    }
}
