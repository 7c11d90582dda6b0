/*
 * Holds one shared OkHttpClient for the app and hands out fresh request builders. The client is
 * built lazily on first use. It has 15-second connect, read and write timeouts, four interceptors
 * and a cookie jar. Request builders send their calls through getClient, so every request shares
 * these settings.
 */
package com.socks.okhttp.plus;

import com.brimevex.mall.http.interceptor.ApiEventInterceptor;
import com.brimevex.mall.http.interceptor.HeaderParamsInterceptor;
import com.brimevex.mall.http.interceptor.LoggingInterceptor;
import com.brimevex.mall.http.interceptor.ReportBundleInterceptor;
import com.socks.okhttp.plus.request.GetRequestBuilder;
import com.socks.okhttp.plus.request.PostRequestBuilder;
import com.socks.okhttp.plus.request.PutRequestBuilder;
import com.socks.okhttp.plus.request.RequestBuilder2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    private static OkHttpClient client;

    private static OkHttpClient createClient() {
        // The null check keeps the already-built client, so a repeated call does not rebuild it.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderParamsInterceptor())
                    .addInterceptor(new ApiEventInterceptor())
                    .addInterceptor(new ReportBundleInterceptor())
                    .addInterceptor(new LoggingInterceptor())
                    .cookieJar(new CookieJarImpl());

            client = builder.build();
        }
        return client;
    }

    /**
     * Returns the cached client, building it on the first call.
     */
    public static OkHttpClient getClient() {
        return client == null ? createClient() : client;
    }

    public static GetRequestBuilder getRequest() {
        // Each call returns a new builder, so builders are never shared between requests.
        return new GetRequestBuilder();
    }

    /**
     * 带有 mt-ignore: Accept 请求头的 GET 请求构建器
     */
    public static GetRequestBuilder getRequestIgnoringAccept() {
        return new GetRequestBuilder().setHeaders("mt-ignore", "Accept");
    }

    public static PostRequestBuilder postRequest() {
        return new PostRequestBuilder();
    }

    public static RequestBuilder2 getRequestBuilder() {
        return new RequestBuilder2();
    }

    public static PutRequestBuilder getPutRequest() {
        return new PutRequestBuilder();
    }

}
