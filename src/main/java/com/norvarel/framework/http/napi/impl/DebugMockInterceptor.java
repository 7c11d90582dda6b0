package com.norvarel.framework.http.napi.impl;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Debug builds only: delays every request by up to delayMillis and fails a share of them
 * (failRate, 0..1), to try the app on a slow, flaky network.
 */
class DebugMockInterceptor implements Interceptor {

    private final int delayMillis;
    private final float failRate;
    private final Random random = new Random();

    DebugMockInterceptor(int delayMillis, float failRate) {
        this.delayMillis = Math.max(0, delayMillis);
        this.failRate = Math.max(0f, Math.min(1f, failRate));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (delayMillis > 0) {
            try {
                Thread.sleep(random.nextInt(delayMillis + 1));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("mock delay interrupted", e);
            }
        }
        if (random.nextFloat() < failRate) {
            throw new IOException("mock network failure for " + chain.request().url());
        }
        return chain.proceed(chain.request());
    }
}
