/*
 * Adds the JVM's http.agent system property as User-Agent when a request carries none; a request
 * that already has one, or a missing or empty property, passes unchanged.
 */
package com.norvarel.framework.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Second engine interceptor: a request without User-Agent gets the system's.
 */
public class SecondaryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String agent = System.getProperty("http.agent");
        if (request.header("User-Agent") == null && agent != null && !agent.isEmpty()) {
            request = request.newBuilder().header("User-Agent", agent).build();
        }
        return chain.proceed(request);
    }
}
