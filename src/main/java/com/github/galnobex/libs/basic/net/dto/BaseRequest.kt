/*
 * Holds the settings of one HTTP call, set through chained setters, and turns the raw response
 * into typed observables. A subclass supplies createRequest, usually by calling createService.
 * Each request method passes that result through enqueueByClz, which parses the body with a Gson
 * TypeAdapter, can tie the stream to a lifecycle, and sets its threads. requestWrapped, requestAs
 * and requestFlag add further mapping after parsing. Setters must come before a request method,
 * because createRequest reads the fields at that point.
 */
package com.github.galnobex.libs.basic.net.dto

import android.arch.lifecycle.Lifecycle
import com.github.galnobex.libs.basic.net.ServiceFactory
import com.github.galnobex.libs.basic.net.api.ApiService
import com.github.galnobex.libs.basic.net.base.ERequestType
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.GsonHolder
import com.github.galnobex.libs.utils.app.Initializer
import com.github.galnobex.libs.utils.lifecycle.ILifeCycleProvider
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.w
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Interceptor
import okhttp3.ResponseBody
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder

@SuppressWarnings("ALL")
abstract class BaseRequest : RDLogger {

    constructor(requestType: ERequestType) {
        type = requestType
    }

    /**
     * Without a type, the request defaults to GET.
     */
    constructor() : this(ERequestType.GET)

    private var type: ERequestType

    private var interceptors: Array<Interceptor>? = null
    private var path: String = ""
    /**
     * Empty by default. setParams replaces the map rather than merging into it.
     */
    private var params: Map<String, Any> = LinkedHashMap()
    private var host: String? = null
    private var headers: MutableMap<String, String>? = null
    private var lifecycleRef: WeakReference<Any>? = null
    private val transformer = Gson()
    private var autoClose: Boolean = true
    private var sync: Boolean = false

    open fun setPath(path: String): BaseRequest {
        this.path = path
        return this
    }

    fun getPath(): String = path

    open fun setParams(params: Map<String, Any>): BaseRequest {
        this.params = params
        return this
    }

    fun getParams(): Map<String, Any> = params

    /**
     * Returns a fresh empty map when no headers were set, so writes to that result are not kept.
     */
    fun getHeaders(): MutableMap<String, String>? {
        return headers ?: LinkedHashMap()
    }

    /**
     * An empty map leaves existing headers unchanged, while a non-empty one replaces them all.
     * Values are URL-encoded as UTF-8, so "a b" is stored as "a+b".
     */
    open fun setHeaders(headers: Map<String, String>): BaseRequest {
        if (headers.isNotEmpty()) {
            // The field is filled first so that getHeaders below returns the stored map rather
            // than a throwaway one.
            if (this.headers == null) {
                this.headers = mutableMapOf()
            }
            getHeaders()!!.run {
                clear()
                for ((key, value) in headers) {
                    try {
                        val value2 = URLEncoder.encode(value, "UTF-8")
                        put(key, value2)
                    } catch (e: UnsupportedEncodingException) {
                        // headers that cannot be encoded are skipped
                    }
                }
            }
        }
        return this
    }

    open fun setHost(host: String): BaseRequest {
        this.host = host
        return this
    }

    /**
     * A weak reference, so a pending request does not keep the bound object alive. Binding also
     * turns autoClose back on, so setAutoClose(false) must come after it.
     */
    open fun bindLifecycle(obj: Any): BaseRequest {
        this.lifecycleRef = WeakReference(obj)
        this.autoClose = true
        return this
    }

    open fun setAutoClose(autoClose: Boolean): BaseRequest {
        this.autoClose = autoClose
        return this
    }

    fun <R> request(clz: Class<R>): Observable<R> {
        val adapter: TypeAdapter<R> = transformer.getAdapter(clz)
        return enqueueByClz(transformer, adapter)
    }

    /**
     * Parses into the full wrapper type, then SafeConverterMap turns each value into the DATA
     * stream.
     */
    fun <DATA, R : BaseResponseDTO<DATA>> requestWrapped(clz: TypeToken<R>): Observable<DATA> {
        val adapter: TypeAdapter<R> = transformer.getAdapter(clz)
        return enqueueByClz(transformer, adapter).flatMap(SafeConverterMap())
    }

    /**
     * Parses into the SimpleTypeToken type and filters through SuccessResponseMapper. Each value
     * is then converted to clz by writing it to JSON with GsonHolder.gson and reading it back with
     * this request's Gson.
     */
    fun <DATA> requestAs(clz: Class<DATA>): Observable<DATA> {
        val typeToken = SimpleTypeToken()
        val adapter = transformer.getAdapter(typeToken)
        return enqueueByClz(transformer, adapter).flatMap(SuccessResponseMapper()).map<DATA> {
            val json = try {
                GsonHolder.gson.toJson(it)
            } catch (e: Exception) {
                w("Object To Json something crashed", e)
                null
            }
            transformer.fromJson(json, clz)
        }
    }

    /**
     * Emits true for each value that SuccessResponseMapper lets through.
     */
    fun requestFlag(): Observable<Boolean> {
        val typeToken = SimpleTypeToken()
        val adapter = transformer.getAdapter(typeToken)
        return enqueueByClz(transformer, adapter).flatMap(SuccessResponseMapper()).map { true }
    }

    /**
     * Passes an empty string when no host is set and an empty array when no interceptors are set.
     */
    protected fun createService(): ApiService {
        return ServiceFactory.instance
                .createService<ApiService>(host ?: "", ApiService::class.java, *(interceptors
                        ?: emptyArray()))
    }

    protected abstract fun createRequest(): Observable<ResponseBody>

    /**
     * Observerble 队列开启
     */
    private fun <R> enqueueByClz(gson: Gson, adapter: TypeAdapter<R>): Observable<R> {
        // createRequest is invoked here, when a request method is called, so it reads the fields
        // as they are at that moment.
        return createRequest()
                .map(ResponseConverter(gson, adapter))
                .compose(ObservableTransformer<R, R> {
                    // With autoClose, the stream ends on ON_DESTROY of the bound object if it is
                    // still alive and an ILifeCycleProvider. Otherwise the application context is
                    // tried, and failing that the stream runs unbound with a warning.
                    if (autoClose) {
                        if (lifecycleRef != null && lifecycleRef!!.get() != null) {
                            val o = lifecycleRef!!.get()
                            if (o is ILifeCycleProvider) {
                                return@ObservableTransformer o.bindUntilEvent<R>(Lifecycle.Event.ON_DESTROY).apply(it)
                            }
                        }
                        if (Initializer.instance.context is ILifeCycleProvider) {
                            return@ObservableTransformer (Initializer.instance.context as ILifeCycleProvider).bindUntilEvent<R>(Lifecycle.Event.ON_DESTROY).apply(it)
                        } else {
                            w(loggerTAG, "Http Request AutoClose Can not Find #ILifeCycleProvider")
                            return@ObservableTransformer it
                        }
                    } else {
                        return@ObservableTransformer it
                    }
                }).compose(ObservableTransformer<R, R> {
                    // Unless sync is set, the work is subscribed on RxSchedulers.scheduler.
                    // Results are always observed on the main thread.
                    if (!sync) return@ObservableTransformer it.subscribeOn(RxSchedulers.scheduler)
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
    }

}
