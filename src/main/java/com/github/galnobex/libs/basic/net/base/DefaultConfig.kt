package com.github.galnobex.libs.basic.net.base

import com.brimevex.mall.http.HttpManager
import com.github.galnobex.libs.basic.net.config.NetConfig
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor

/**
 * The settings used when a client has none: the app's API host, default timeouts, no logging
 * and no extra parts.
 */
class DefaultConfig : NetConfig {
    override val baseUrl: String
        get() = HttpManager.getInstance().retrofit.baseUrl().toString()
    override val readTimeout: Int = 0
    override val connectTimeout: Int = 0
    override val isLogEnabled: Boolean = false
    override val interceptors: List<Interceptor>? = null
    override val cookieJar: CookieJar? = null
    override val cache: Cache? = null
    override val dns: Dns? = null
}
