/*
 * Adds lifecycle observers to the process-wide lifecycle, which must happen on the main thread. A
 * call on the main thread adds the observer at once; from any other thread, the calling thread's
 * id is emitted once, passed through the shared transformers, moved to the Android main thread,
 * and the observer is added in ObserverConsumer. The error, completion and subscription callbacks
 * are empty, apart from whatever the error handler's wrap adds. One shared instance is built
 * lazily under a lock.
 */
package com.github.galnobex.libs.basic.lifecycle

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.ProcessLifecycleOwner
import android.os.Looper
import com.github.galnobex.libs.basic.net.error.ApiError
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.observer.ObserverTransformers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver

class ObserverRegistry {
    companion object {
        /**
         * The property and both getters return the same object, built once on first access.
         */
        @get:JvmName("lazyInstance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObserverRegistry() }

        fun getInstance(): ObserverRegistry = instance

        fun getLazyInstance(): ObserverRegistry = instance
    }

    fun register(observer: LifecycleObserver) {
        if (isMainThread()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        } else {
            // lifecycle observers must be added on the main thread
            Observable.just(Thread.currentThread().id)
                    .compose(ObserverTransformers.ResponseTransformer(false, null))
                    .compose(ObserverTransformers.SubscribeOnTransformer(false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(LambdaObserver(
                            ObserverConsumer(observer),
                            ErrorDelegateController.instance.errorHandler.wrap(ErrorConsumer()),
                            EmptyAction(),
                            DisposableConsumer()
                    ))
        }
    }

    private class ObserverConsumer(private val observer: LifecycleObserver) : Consumer<Long> {
        /**
         * The emitted thread id is ignored; receiving it only means this code now runs on the main
         * thread after observeOn.
         */
        override fun accept(t: Long?) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    private class ErrorConsumer : Consumer<ApiError> {
        override fun accept(t: ApiError) {

        }
    }

    private class EmptyAction : Action {
        override fun run() {

        }
    }

    private class DisposableConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable) {

        }
    }

    /**
     * True only when the caller is the thread that owns the main looper.
     */
    private fun isMainThread() = Thread.currentThread().id == Looper.getMainLooper().thread.id
}
