package com.brimevex.mall.http;

/**
 * Retrofit services on the app's HTTP stack; see {@link RetrofitServiceFactory}.
 */
public class ApiFactory extends RetrofitServiceFactory {
}
