/*
 * Declares a Retrofit POST to robot/send that takes a query map and a body map and returns the raw
 * response body.
 */
package com.github.galnobex.libs.basic.warn

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface RobotService {
    @POST("robot/send")
    fun sendMessage(@QueryMap queries: Map<String, @JvmSuppressWildcards Any>, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>
}
