package com.norvarel.framework.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor the app adds to the engine's client (set before the first request); until
 * one is set, requests pass unchanged.
 */
public final class InterceptorProvider {

    private static final Interceptor PASS_THROUGH = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    private static volatile Interceptor interceptor;

    private InterceptorProvider() {
    }

    public static void set(Interceptor appInterceptor) {
        interceptor = appInterceptor;
    }

    public static Interceptor get() {
        Interceptor current = interceptor;
        return current != null ? current : PASS_THROUGH;
    }
}
