package com.solrato.base.rx

import android.util.Log
import com.github.galnobex.libs.basic.net.error.ApiError
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * When enabled and a fallback is given, a failing stream ends with the fallback instead of the
 * error; otherwise the stream is passed on unchanged.
 */
open class FallbackTransformer<T>(
    private val enabled: Boolean,
    private val fallback: T?
) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        val value = fallback
        return if (enabled && value != null) upstream.onErrorReturnItem(value) else upstream
    }
}

/** Logs a request's failure; nothing else depends on it. */
open class LogErrorConsumer : Consumer<ApiError> {
    override fun accept(t: ApiError) {
        Log.w(javaClass.simpleName, "request failed: $t")
    }
}

/** Logs each value of a stream whose values nobody needs. */
open class LogNextConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        Log.d(javaClass.simpleName, "next: $t")
    }
}

/** Nothing to do when the stream completes. */
open class EmptyAction : Action {
    override fun run() {
    }
}

/** Nothing to keep when the stream starts. */
open class EmptySubscribeConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {
    }
}
