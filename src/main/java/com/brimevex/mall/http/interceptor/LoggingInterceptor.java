/*
 * Times each call through the OkHttp chain and logs its method, URL and outcome, rethrowing IO
 * failures unchanged so callers see the same exception.
 */
package com.brimevex.mall.http.interceptor;

import com.brimevex.mall.utils.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs every request line with its status code and time taken, and failures with their cause.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            // nanoTime is monotonic, and dividing by 1,000,000 gives whole milliseconds; for
            // example, 2,500,000 ns logs as 2ms.
            long tookMs = (System.nanoTime() - start) / 1000000L;
            AppLogger.debug(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + "ms)");
            return response;
        } catch (IOException e) {
            AppLogger.error(TAG, request.method() + " " + request.url() + " failed: " + e.getMessage());
            // Rethrown so the logging does not change how the failure reaches the caller.
            throw e;
        }
    }
}
