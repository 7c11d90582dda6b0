/*
 * Moves the Observable's subscription onto the scheduler from RxSchedulers.getScheduler() when
 * enabled is true, and returns the upstream unchanged otherwise.
 */
package com.github.galnobex.libs.basic.net.observer

import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class SubscribeOnTransformer(private val enabled: Boolean) : ObservableTransformer<Any, Any> {
    override fun apply(it: Observable<Any>): ObservableSource<Any> {
        return if (enabled) {
            it.subscribeOn(RxSchedulers.getScheduler())
        } else {
            it
        }
    }
}
