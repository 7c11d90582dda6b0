/*
 * Supplies the settings HttpManager reads: an empty interceptor list, the scalars and Gson
 * converter factories, the base URL from ServerUrls, and no cache.
 */
package com.brimevex.mall.http.config;

import com.brimevex.mall.utils.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiConfig {

    private List<Interceptor> interceptors;
    private List<Converter.Factory> converterFactories;

    public ApiConfig() {
        initInterceptors();
        initConverterFactories();
    }

    private void initInterceptors() {
        interceptors = new ArrayList<>();
    }

    private void initConverterFactories() {
        // Retrofit asks converter factories in the order they were added. The scalars factory
        // therefore claims String and primitive bodies before Gson, which accepts any type, can
        // take them.
        converterFactories = new ArrayList<>();

        //String 类型的返回
        converterFactories.add(ScalarsConverterFactory.create());

        //Gson
        converterFactories.add(GsonConverterFactory.create());
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public String getBaseUrl() {
        return ServerUrls.getApiUrl();
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    public Cache getCache() {
        return null;
    }
}
