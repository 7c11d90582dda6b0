package com.norvarel.framework.http.okhttp;

import com.norvarel.framework.http.okhttp.builder.FormRequestBuilder;
import com.norvarel.framework.http.okhttp.builder.GetRequestBuilder;
import com.norvarel.framework.http.okhttp.builder.StringRequestBuilder;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the engine's requests run on (set by the engine with initClient) and the
 * builders for GET, form POST and body POST requests.
 */
public final class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private volatile OkHttpClient client;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static void initClient(OkHttpClient client) {
        INSTANCE.client = client;
    }

    /**
     * The engine's client, or a default one before initClient.
     */
    public OkHttpClient getClient() {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                current = client;
            }
        }
        return current;
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static FormRequestBuilder postForm() {
        return new FormRequestBuilder();
    }

    public static StringRequestBuilder postString() {
        return new StringRequestBuilder();
    }
}
