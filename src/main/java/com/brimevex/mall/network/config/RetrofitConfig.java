/*
 * Supplies the build settings that RetrofitClient reads once while constructing: an empty
 * interceptor list, no cache, a base URL from ServerUrls, and the scalars and Gson converter
 * factories, in that order.
 */
package com.brimevex.mall.network.config;

import com.brimevex.mall.util.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitConfig {

    private List<Interceptor> interceptors;
    private List<Converter.Factory> converterFactories;

    public RetrofitConfig() {
        initInterceptors();
        initConverterFactories();
    }

    private void initInterceptors() {
        interceptors = new ArrayList<>();
    }

    private void initConverterFactories() {
        converterFactories = new ArrayList<>();
        // Scalars comes first, so String and primitive bodies are read as raw text, and Gson
        // handles every other type.
        converterFactories.add(ScalarsConverterFactory.create());
        converterFactories.add(GsonConverterFactory.create());
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Returning null makes RetrofitClient skip setting a cache.
     */
    public Cache getCache(){
        return null;
    }

    public String getBaseUrl() {
        // Resolved again on each call, though RetrofitClient calls it only once while building.
        return ServerUrls.resolveApiUrl();
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

}
