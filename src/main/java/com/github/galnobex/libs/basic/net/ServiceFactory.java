package com.github.galnobex.libs.basic.net;

import android.text.TextUtils;

import com.brimevex.mall.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds Retrofit services for the library on the app's HTTP stack (HttpManager's client,
 * converters and API host). A host gives the services another base URL; interceptors, and the
 * net callback set by the app, are added to the client of those services.
 */
public final class ServiceFactory {

    public static final ServiceFactory instance = new ServiceFactory();

    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private Interceptor netCallback;

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return instance;
    }

    /**
     * Runs for every library request (e.g. to add the app's headers); replaces the previous one.
     */
    public synchronized void setNetCallback(Interceptor netCallback) {
        this.netCallback = netCallback;
        retrofits.clear();
    }

    public <S> S create(Class<S> serviceCls) {
        return createService("", serviceCls);
    }

    public <S> S create(String baseUrl, Class<S> serviceCls) {
        return createService(baseUrl, serviceCls);
    }

    /**
     * An empty host means the app's API host.
     */
    public <S> S createService(String host, Class<S> serviceCls, Interceptor... interceptors) {
        return retrofit(host, interceptors).create(serviceCls);
    }

    private synchronized Retrofit retrofit(String host, Interceptor... interceptors) {
        boolean plain = interceptors == null || interceptors.length == 0;
        String key = host == null ? "" : host;
        if (plain) {
            Retrofit cached = retrofits.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Retrofit base = HttpManager.getInstance().getRetrofit();
        Retrofit.Builder builder = base.newBuilder();
        if (!TextUtils.isEmpty(host)) {
            builder.baseUrl(host.endsWith("/") ? host : host + "/");
        }
        Call.Factory callFactory = base.callFactory();
        if (callFactory instanceof OkHttpClient && (netCallback != null || !plain)) {
            OkHttpClient.Builder client = ((OkHttpClient) callFactory).newBuilder();
            if (netCallback != null) {
                client.addInterceptor(netCallback);
            }
            if (!plain) {
                for (Interceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        client.addInterceptor(interceptor);
                    }
                }
            }
            builder.client(client.build());
        }
        Retrofit retrofit = builder.build();
        if (plain) {
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }
}
