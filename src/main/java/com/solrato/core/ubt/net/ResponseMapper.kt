package com.solrato.core.ubt.net

import com.solrato.middle.provider.DataProviderManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * An upload answered with code 0 counts as sent (and its device data goes to the stores);
 * any other code fails the upload.
 */
object ResponseMapper : Function<UBTResponseEntity, ObservableSource<Boolean>> {
    override fun apply(response: UBTResponseEntity): ObservableSource<Boolean> {
        if (response.code != 0) {
            return Observable.error(IllegalStateException("ubt report failed: ${response.code} ${response.message}"))
        }
        DataProviderManager.getInstance().dispatch(response)
        return Observable.just(true)
    }
}
