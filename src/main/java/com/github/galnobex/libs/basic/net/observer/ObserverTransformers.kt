package com.github.galnobex.libs.basic.net.observer

import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Transformers for library streams.
 */
object ObserverTransformers {

    /**
     * With bind set and an owner that is an RxLifecycle LifecycleProvider, the stream ends with
     * the owner; otherwise it runs as it is.
     */
    class ResponseTransformer<T>(private val bind: Boolean, private val owner: Any?) : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            val provider = owner as? com.trello.rxlifecycle2.LifecycleProvider<*>
            return if (bind && provider != null) upstream.compose(provider.bindToLifecycle<T>()) else upstream
        }
    }

    /**
     * With enabled set, the stream is subscribed on the library scheduler.
     */
    class SubscribeOnTransformer<T>(private val enabled: Boolean) : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return if (enabled) upstream.subscribeOn(RxSchedulers.getScheduler()) else upstream
        }
    }
}
