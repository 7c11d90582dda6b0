package com.github.galnobex.libs.utils.lifecycle

import android.arch.lifecycle.Lifecycle
import io.reactivex.ObservableTransformer

/**
 * Something with a lifecycle a stream can be tied to: the stream ends at the given event.
 */
interface ILifeCycleProvider {
    fun <T> bindUntilEvent(event: Lifecycle.Event): ObservableTransformer<T, T>
}
