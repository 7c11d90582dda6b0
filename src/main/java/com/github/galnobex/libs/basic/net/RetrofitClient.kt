/*
 * Builds Retrofit service proxies on OkHttp clients set up from a NetConfig, using RxJava2 call
 * adapters and Gson conversion. One cached client serves every call that passes no extra
 * interceptors. A call that passes interceptors gets a new client each time. Every client comes
 * from createClient on top of createClientBuilder, which applies retry, timeouts and the config's
 * interceptors, cookie jar, cache and DNS. updateConfig swaps the config and rebuilds the cached
 * client, while services created earlier keep the client they were built with.
 */
package com.github.galnobex.libs.basic.net

import com.github.galnobex.libs.basic.net.base.DefaultConfig
import com.github.galnobex.libs.basic.net.config.NetConfig
import com.github.galnobex.libs.basic.net.interceptor.HttpLogInterceptor
import com.github.galnobex.libs.utils.config.PropertyConfig
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@SuppressWarnings("ALL")
abstract class RetrofitClient(config: NetConfig?) : BaseClient() {

    private var config: NetConfig? = null
    private var cacheOkHttpClient: OkHttpClient? = null

    /**
     * Read timeout in seconds. A zero or negative config value falls back to 120, so a readTimeout
     * of 0 gives 120 and 30 gives 30.
     */
    private val readTimeout2: Long
        get() = if (getConfig().readTimeout <= 0) 120 else getConfig().readTimeout.toLong()

    /**
     * Same rule for connecting, with a 60 second fallback.
     */
    private val connectTimeout2: Long
        get() = if (getConfig().connectTimeout <= 0) 60 else getConfig().connectTimeout.toLong()

    /**
     * Taken from the config's isLogEnabled flag. It is only used to pick the log interceptor level
     * in createClient.
     */
    private val isCacheEnabled: Boolean
        get() = getConfig().isLogEnabled

    init {
        this.config = config
    }

    // Falls back to a default configuration when none was given
    private fun getConfig(): NetConfig {
        return config ?: DefaultConfig()
    }

    /**
     * Rebuilds the cached client at once, so later calls without interceptors pick up the new
     * settings. Calls with interceptors read the config when they build their own client.
     */
    fun updateConfig(config: NetConfig?) {
        this.config = config
        if (cacheOkHttpClient == null) {
            cacheOkHttpClient = createClient(false)
        } else {
            // The old client's idle pooled connections are released before it is replaced; its
            // threads and cache stay open for services still using it.
            cacheOkHttpClient!!.run {
                connectionPool().evictAll()
            }
            cacheOkHttpClient = createClient(false)
        }
    }

    /**
     * Shared by every createService call, which sets baseUrl and client on it before building.
     * That shared mutation is why the four-argument createService is synchronized.
     */
    private val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            .addCallAdapterFactory(createCallAdapterFactory())
            .addConverterFactory(createConverterFactory())

    private fun createCallAdapterFactory(): CallAdapter.Factory {
        return RxJava2CallAdapterFactory.create()
    }

    private fun createConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create(GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create())
    }

    /**
     * Builder模式创建Retrofit对象
     */
    open fun <S> createService(serviceCls: Class<S>): S {
        return createService(serviceCls, *emptyArray<Interceptor>())
    }

    open fun <S> createService(baseUrl: String, serviceCls: Class<S>): S {
        return createService(baseUrl, serviceCls, *emptyArray<Interceptor>())
    }

    open fun <S> createService(serviceCls: Class<S>, vararg interceptor: Interceptor): S {
        return createService("", serviceCls, *interceptor)
    }

    /**
     * An empty baseUrl means the config's baseUrl is used. With interceptors, a new client is
     * built for each call and not cached. Without them, the cached client is created on first use
     * and then reused.
     */
    @Synchronized
    open fun <S> createService(baseUrl: String, serviceCls: Class<S>, vararg interceptor: Interceptor): S {
        val retrofit: Retrofit
        if (interceptor.isNotEmpty()) {
            val client = createClient(false, *interceptor)
            retrofit = if (!baseUrl.isEmpty()) {
                retrofitBuilder.baseUrl(baseUrl).client(client).build()
            } else {
                retrofitBuilder.baseUrl(getConfig().baseUrl).client(client).build()
            }
        } else {
            if (cacheOkHttpClient == null) {
                cacheOkHttpClient = createClient(false)
            }
            retrofit = if (!baseUrl.isEmpty()) {
                retrofitBuilder.baseUrl(baseUrl).client(cacheOkHttpClient!!).build()
            } else {
                retrofitBuilder.baseUrl(getConfig().baseUrl).client(cacheOkHttpClient!!).build()
            }
        }
        return retrofit.create(serviceCls)
    }

    /**
     * pure skips the config's interceptors. Every caller here passes false.
     */
    private fun createClientBuilder(pure: Boolean): OkHttpClient.Builder {
        val basic = OkHttpClient.Builder()

        basic .retryOnConnectionFailure(true)
                .connectTimeout(connectTimeout2, TimeUnit.SECONDS).readTimeout(readTimeout2, TimeUnit.SECONDS)

        // Reads the field directly rather than getConfig. With no config set, only retry and the
        // timeouts are applied, and the timeouts still take their fallback values.
        val config = config
        config?.let {
            if (!pure) {
                config.interceptors?.forEach {
                    basic.addInterceptor(it)
                }
            }
            config.cookieJar?.let {
                basic.cookieJar(it)
            }
            config.cache?.let {
                basic.cache(it)
            }
            config.dns?.let {
                basic.dns(it)
            }
        }
        return basic
    }

    private fun createClient(pure: Boolean, vararg interceptors: Interceptor): OkHttpClient {
        val basic = createClientBuilder(pure)

        // Call-specific interceptors are added as network interceptors, while the config's are
        // application interceptors.
        interceptors.forEach {
            basic.addNetworkInterceptor(it)
        }

        // Logging is added only when PropertyConfig reports a non-product build, after all other
        // application interceptors. It uses level 3 when the config's isLogEnabled is set and 1
        // otherwise.
        if (!PropertyConfig.instance.isProduct()) {
            val level = if (isCacheEnabled) 3 else 1
            basic.addInterceptor(HttpLogInterceptor(level))
        }
        return basic.build()
    }
}
