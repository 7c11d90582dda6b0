/*
 * Unwraps a BaseResponseDTO into a one-item Observable of its data. An unsuccessful response, or
 * one whose data is null, becomes an error Observable carrying a NetCustomerException.
 */
package com.github.galnobex.libs.basic.net.dto

import com.github.galnobex.libs.basic.net.error.NetCustomerException
import io.reactivex.Observable
import io.reactivex.functions.Function

class SuccessDataMapper<DATA, Response : BaseResponseDTO<DATA>> : Function<Response, Observable<DATA>> {

    override fun apply(it: Response): Observable<DATA> {
        // isSuccess is tested first, so a failed response that also has no data is reported as not
        // successful.
        return when {
            !it.isSuccess -> Observable.error(NetCustomerException("Request $it is not success"))
            it.data == null -> Observable.error(NetCustomerException("Response $it #data is NULL"))
            else -> Observable.just(it.data!!)
        }
    }

}
