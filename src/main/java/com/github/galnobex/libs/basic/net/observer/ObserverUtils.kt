package com.github.galnobex.libs.basic.net.observer

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Helpers for hand-built observers.
 */
object ObserverUtils {

    /**
     * The consumer, with its failures logged instead of breaking the subscription.
     */
    @JvmStatic
    fun wrapOnSubscribe(consumer: Consumer<in Disposable>): Consumer<Disposable> = Consumer { disposable ->
        try {
            consumer.accept(disposable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
