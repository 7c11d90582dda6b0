package com.github.galnobex.libs.basic.net.error

class ErrorDelegateController {

    companion object {
        /**
         * One process-wide instance, built once under a lock on first access.
         */
        @JvmStatic
        val instance: ErrorDelegateController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ErrorDelegateController() }
    }

    private var delegate: ErrorDelegate? = null

    fun setDelegate(item: ErrorDelegate) {
        delegate = item
    }

    /**
     * 未设置时使用默认的错误处理
     */
    fun getDelegate(): ErrorDelegate {
        // Falls back to `DefaultErrorDelegate` on first read. A later `setDelegate` still replaces
        // it.
        if (delegate == null) {
            delegate = DefaultErrorDelegate()
        }
        return delegate!!
    }
}
