/*
 * Sends a GET through ApiService.get using the headers (an empty map if none were set), path and
 * params held by BaseRequest.
 */
package com.github.galnobex.libs.basic.net.dto

import com.github.galnobex.libs.basic.net.base.ERequestType
import io.reactivex.Observable
import okhttp3.ResponseBody

class SimpleRequest : BaseRequest(ERequestType.GET) {

    override fun createRequest(): Observable<ResponseBody> {
        return createService().get(getHeaders()!!, getPath(), getParams())
    }

}
