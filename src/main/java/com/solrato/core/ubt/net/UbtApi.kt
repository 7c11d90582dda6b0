package com.solrato.core.ubt.net

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The report server: one upload per call.
 */
interface UbtApi {
    @POST("report")
    fun send(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<UBTResponseEntity>
}
