package com.github.galnobex.libs.basic.net;

/**
 * A Retrofit service for a given host, on the app's HTTP stack.
 */
public final class ApiCreator {
    private ApiCreator() {
    }

    public static <S> S createApi(String baseUrl, Class<S> serviceCls) {
        return NetApi.get(baseUrl, serviceCls);
    }
}
