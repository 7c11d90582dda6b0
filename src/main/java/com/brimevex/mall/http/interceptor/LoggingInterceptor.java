package com.brimevex.mall.http.interceptor;

public class LoggingInterceptor {
}
