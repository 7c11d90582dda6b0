/*
 * Holds one shared error delegate and an optional reporter. The lazily created singleton returns
 * whichever delegate was set; if none was set, it creates a DefaultErrorDelegate on the first read
 * and keeps it. reportError forwards each error to the reporter.
 */
package com.github.galnobex.libs.basic.net.error

import io.reactivex.functions.Consumer

class ErrorDelegateController {

    companion object {
        @JvmStatic
        @get:JvmName("lazyInstance")
        val instance: ErrorDelegateController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ErrorDelegateController() }

        @JvmStatic
        fun getInstance(): ErrorDelegateController = instance

        fun getDelegate(): ErrorDelegate = instance.getDelegate()
    }

    private var delegateItem: ErrorDelegate? = null

    private var errorReporter: Consumer<in ApiError>? = null

    fun setDelegate(item: ErrorDelegate) {
        delegateItem = item
    }

    /**
     * 未设置时使用默认的错误处理
     */
    fun getDelegate(): ErrorDelegate {
        if (delegateItem == null) {
            delegateItem = DefaultErrorDelegate()
        }
        return delegateItem!!
    }

    /**
     * delegate and errorHandler both read through getDelegate, so both share its default creation.
     */
    val delegate: ErrorDelegate
        @JvmName("delegate") get() = getDelegate()

    val errorHandler: ErrorDelegate
        get() = getDelegate()

    /**
     * Sees every error the delegates hand on; a failing reporter does not stop the caller's
     * consumer.
     */
    fun setErrorReporter(reporter: Consumer<in ApiError>?) {
        errorReporter = reporter
    }

    /**
     * With no reporter set, nothing happens; an exception thrown by the reporter is printed and
     * swallowed.
     */
    fun reportError(error: ApiError) {
        try {
            errorReporter?.accept(error)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
