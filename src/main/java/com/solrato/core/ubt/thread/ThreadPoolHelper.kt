package com.solrato.core.ubt.thread

import io.reactivex.functions.Action
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work in the background, one thread per owner class, so one owner's jobs keep their order.
 * A failing job is logged and does not stop the others.
 */
object ThreadPoolHelper {

    private val executors = ConcurrentHashMap<Class<*>, ExecutorService>()

    @JvmStatic
    fun execute(owner: Class<*>, action: Action) {
        val executor = executors.getOrPut(owner) {
            Executors.newSingleThreadExecutor { r -> Thread(r, "ubt-" + owner.simpleName).apply { isDaemon = true } }
        }
        executor.execute {
            try {
                action.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
