package com.solrato.middleware.shake.bug

import com.github.galnobex.libs.basic.net.error.ApiError
import com.solrato.middleware.shake.common.ShakeCommon
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * The upload-permit request of the feedback screen failed: the waiting message goes away and the
 * feedback is later sent without pictures.
 */
internal class ErrorConsumer : Consumer<ApiError> {
    override fun accept(t: ApiError) {
        ShakeCommon.instance.dispatch()
    }
}

/** The permit request finished; the success consumer already took the message away. */
internal class CompleteAction : Action {
    override fun run() {
    }
}

/** The permit request started; nothing to keep. */
internal class FailureConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {
    }
}

/**
 * When enabled and a fallback is given, a failed request answers with the fallback instead of the
 * error; otherwise the request is passed on unchanged.
 */
internal class ConditionalAuthTransformer<T>(
    private val enabled: Boolean,
    private val fallback: T?
) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        val value = fallback
        return if (enabled && value != null) upstream.onErrorReturnItem(value) else upstream
    }
}
