package com.solrato.middle.dynamic.resource.data

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Fetches a resource file from its full address.
 */
interface ResourceService {
    @Streaming
    @GET
    fun fetch(@Url url: String): Observable<ResponseBody>
}
