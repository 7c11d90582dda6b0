/*
 * Static entry points for building requests; each method only forwards to OkHttpManager, which
 * supplies the shared client and the builders.
 */
package com.socks.okhttp.plus;

import com.socks.okhttp.plus.request.GetRequestBuilder;
import com.socks.okhttp.plus.request.PostRequestBuilder;
import com.socks.okhttp.plus.request.PutRequestBuilder;
import com.socks.okhttp.plus.request.RequestBuilder2;

import okhttp3.OkHttpClient;

public final class OkHttpProxy {
    /**
     * No instances; everything is static.
     */
    private OkHttpProxy() {
    }

    public static OkHttpClient getClient() {
        return OkHttpManager.getClient();
    }

    public static GetRequestBuilder get() {
        return OkHttpManager.getRequest();
    }

    public static PutRequestBuilder put() {
        return OkHttpManager.getPutRequest();
    }

    public static PostRequestBuilder post() {
        return OkHttpManager.postRequest();
    }

    public static RequestBuilder2 postString() {
        return OkHttpManager.getRequestBuilder();
    }

    /**
     * DELETE reuses the text-body builder, so it goes out with a body, which is empty unless one
     * is set.
     */
    public static RequestBuilder2 delete() {
        return OkHttpManager.getRequestBuilder().method("DELETE");
    }
}
