package com.github.galnobex.libs.basic.net.error

import io.reactivex.functions.Consumer

/**
 * Turns the errors of a stream into ApiErrors for the caller's consumer; the app's error
 * reporter (ErrorDelegateController.setErrorReporter) sees each one first.
 */
interface ErrorDelegate {

    fun wrap(consumer: Consumer<ApiError>): Consumer<Throwable>

    fun createHandler(): ErrorDelegate = this

    fun getErrorHandler(): ErrorDelegate = this
}

/**
 * The delegate used until another is set.
 */
class DefaultErrorDelegate : ErrorDelegate {

    override fun wrap(consumer: Consumer<ApiError>): Consumer<Throwable> = Consumer { error ->
        val apiError = ApiError.from(error)
        ErrorDelegateController.instance.reportError(apiError)
        consumer.accept(apiError)
    }
}
