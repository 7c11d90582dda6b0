/*
 * Builds a request through chainable setters that each return this same instance, then sends it
 * from createRequest through the service that createService() returns. Each BaseRequest setter
 * override routes to the matching with-method, and that method calls the base implementation, so
 * chained calls and base-typed calls end up in the same place without recursing. Two values live
 * only here: params2, which is sent as an extra map beside the base params, and a flag that
 * chooses which service call is made.
 */
package com.github.galnobex.libs.basic.net.dto

import com.github.galnobex.libs.basic.net.base.ERequestType
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * 默认请求对象
 */
open class RequestDTO : BaseRequest {

    /**
     * replaceParams swaps in the whole map rather than merging into it, so this stays empty unless
     * that method is called.
     */
    private var params2 : Map<String, Any> = mutableMapOf()
    private var cache = false

    constructor(type: ERequestType) : super(type)

    constructor() : this(ERequestType.POST)

    fun replaceParams(params : Map<String , Any>) : RequestDTO = this.apply {
        this.params2 = params
    }

    open fun withPath(path: String): RequestDTO = this.apply {
        super.setPath(path)
    }

    open fun addParams(params: Map<String, Any>): RequestDTO = this.apply {
        super.setParams(params)
    }

    open fun withHost(host: String): RequestDTO = this.apply {
        super.setHost(host)
    }

    open fun withBody(obj: Any): RequestDTO = this.apply {
        super.bindLifecycle(obj)
    }

    open fun withCache(cache: Boolean): RequestDTO = this.apply {
        this.cache = cache
    }

    open fun withHeaders(headers: Map<String, String>): RequestDTO = this.apply {
        super.setHeaders(headers)
    }

    override fun bindLifecycle(obj: Any): BaseRequest = withBody(obj)

    override fun setPath(path: String): BaseRequest = withPath(path)

    override fun setParams(params: Map<String, Any>): BaseRequest = addParams(params)

    override fun setAutoClose(cache: Boolean): BaseRequest = this.apply { super.setAutoClose(cache) }

    override fun setHost(host: String): BaseRequest = withHost(host)

    override fun setHeaders(headers: Map<String, String>): BaseRequest = withHeaders(headers)

    /**
     * The headers must be set before this runs, because getHeaders()!! throws when they are null.
     */
    override fun createRequest(): Observable<ResponseBody> {
        return createService().run {
            // `cache` chooses `postForm` over `post`.
            if (cache) {
                postForm(getHeaders()!!, getPath(), getParams(), params2)
            } else {
                post(getHeaders()!!, getPath(), getParams(), params2)
            }
        }
    }
}
