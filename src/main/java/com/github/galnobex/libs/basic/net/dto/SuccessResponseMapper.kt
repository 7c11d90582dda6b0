/*
 * Performs the same unwrapping as SuccessDataMapper for a star-projected response, so the result
 * is typed only as Observable<*>.
 */
package com.github.galnobex.libs.basic.net.dto

import com.github.galnobex.libs.basic.net.error.NetCustomerException
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 网络请求结果为[BaseResponseDTO] 做二次拆解，得到 [BaseResponseDTO.getData]结构
 */
class SuccessResponseMapper<Response : BaseResponseDTO<*>> : Function<Response, Observable<*>> {
    override fun apply(it: Response): Observable<*> {
        return when {
            // The star projection leaves no element type to infer, so the error calls state Any
            // explicitly.
            !it.isSuccess -> Observable.error<Any>(NetCustomerException("Request $it is not success"))
            it.data == null -> Observable.error<Any>(NetCustomerException("Response $it #data is NULL"))
            else -> Observable.just(it.data!!)
        }
    }
}
