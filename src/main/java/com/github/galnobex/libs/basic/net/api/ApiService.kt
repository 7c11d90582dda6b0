/*
 * Declares one generic Retrofit interface whose methods take headers, a relative path and query
 * parameters per call. This lets any endpoint be reached without its own interface. Responses come
 * back as raw ResponseBody observables for callers to parse.
 */
package com.github.galnobex.libs.basic.net.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * 通用Retrofit2接口定义
 *
 */
interface ApiService {

    /**
     * encoded = true inserts path as given, so slashes in it stay path separators instead of being
     * escaped.
     */
    @GET("{path}")
    fun get(@HeaderMap headers: Map<String, String>,
            @Path("path", encoded = true) path: String,
            @QueryMap params: Map<String, Any>): Observable<ResponseBody>

    /**
     * The args map is serialized into the request body by the client's converter.
     */
    @POST("{path}")
    fun post(@HeaderMap headers: Map<String, String>,
             @Path("path", encoded = true) path: String,
             @QueryMap params: Map<String, Any>,
             @Body args: Map<String, Any>): Observable<ResponseBody>

    /**
     * args are sent as form fields in a form-encoded body.
     */
    @POST("{path}")
    @FormUrlEncoded
    fun postForm(@HeaderMap headers: Map<String, String>,
                 @Path("path", encoded = true) path: String,
                 @QueryMap params: Map<String, Any>,
                 @FieldMap args: Map<String, Any>): Observable<ResponseBody>
}
