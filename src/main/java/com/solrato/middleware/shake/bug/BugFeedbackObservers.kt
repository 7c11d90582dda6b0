package com.solrato.middleware.shake.bug

import com.github.galnobex.libs.basic.net.error.ApiError
import com.solrato.middleware.shake.common.ShakeCommon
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

/* The other parts of the permit request's stream (see base.rx). */
internal typealias CompleteAction = com.solrato.base.rx.EmptyAction
internal typealias FailureConsumer = com.solrato.base.rx.EmptySubscribeConsumer
internal typealias ConditionalAuthTransformer<T> = com.solrato.base.rx.FallbackTransformer<T>
