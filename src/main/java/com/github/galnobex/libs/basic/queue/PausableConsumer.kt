/*
 * Adds a running flag, true from construction, that pause clears and resume sets, logging the
 * class name each time. Subclasses read the flag through isRunning.
 */
package com.github.galnobex.libs.basic.queue

import com.github.galnobex.libs.utils.log.i

/**
 * 可暂停,重启的消费者
 *
 */
abstract class PausableConsumer<T : Any> : QueueConsumer<T> {

    private var isRunning = true

    override fun canRun(): Boolean {
        return super.canRun()
    }

    protected fun isRunning() = isRunning

    open fun pause() {
        i("==>" + this.javaClass.simpleName + " paused")
        isRunning = false
    }

    open fun resume() {
        i("==>" + this.javaClass.simpleName + " resumed")
        isRunning = true
    }

}
