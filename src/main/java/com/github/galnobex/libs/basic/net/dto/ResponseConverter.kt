/*
 * Turns an HTTP response body into a typed object using a Gson adapter. When the result is a
 * BaseResponseDTO, its time field goes to TimeSyncManager before the result is returned.
 */
package com.github.galnobex.libs.basic.net.dto

import com.github.galnobex.libs.basic.net.time.TimeSyncManager
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import java.io.IOException

/**
 * 统一进行时间同步逻辑
 */
class ResponseConverter<R>(
    private val transformer: Gson,
    private val adapter: TypeAdapter<R>) : Function<ResponseBody, R> {

    @Throws(IOException::class)
    override fun apply(responseBody: ResponseBody): R = convert(responseBody)

    @Throws(IOException::class)
    fun convert(body: ResponseBody): R = body.use {
        val jsonReader = transformer.newJsonReader(body.charStream())
        val result = adapter.read(jsonReader)

        if (result is BaseResponseDTO<*>) {
            TimeSyncManager.instance.syncServerTime((result as BaseResponseDTO<*>).time)
        }

        result
    }
}
