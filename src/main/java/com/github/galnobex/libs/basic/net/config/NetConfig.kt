package com.github.galnobex.libs.basic.net.config

import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor

/**
 * Settings of a RetrofitClient: host, timeouts (seconds; 0 or less means the client's default),
 * logging and the optional OkHttp parts.
 */
interface NetConfig {
    val baseUrl: String
    val readTimeout: Int
    val connectTimeout: Int
    val isLogEnabled: Boolean
    val interceptors: List<Interceptor>?
    val cookieJar: CookieJar?
    val cache: Cache?
    val dns: Dns?
}
