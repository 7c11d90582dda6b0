/*
 * Runs possibly long-blocking tasks on a pool whose core size grows by one whenever every core
 * thread is busy, so each new task starts on its own thread instead of waiting in the queue. The
 * synchronized execute keeps the check-and-raise steps in order.
 */
package com.github.galnobex.libs.basic.executor

import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AliveExecutor : ManagedExecutor {

    companion object {

        /**
         * 保活线程数超过核心线程数的该倍数时发出警告
         */
        private const val OVERLOAD_THRESHOLD = 10
    }

    /**
     * 核心线程数
     */
    private val corePoolSize =
        (Runtime.getRuntime().availableProcessors() - 1).coerceAtMost(4)
            .coerceAtLeast(SafeExecutor.MIN_CORE_COUNT)

    /**
     * With an unbounded queue, threads are added only up to the core size that execute raises, and
     * idle ones are kept indefinitely.
     */
    private val pool = ThreadPoolExecutor(
        corePoolSize,
        Integer.MAX_VALUE,
        java.lang.Long.MAX_VALUE,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        ThreadFactory { runnable ->
            Thread(runnable, "ALIVE_THREAD-" + System.currentTimeMillis())
        })

    @Synchronized
    override fun execute(command: Runnable?) {
        command ?: return
        i("==> executor execute alive")
        val num = pool.corePoolSize
        val active = pool.activeCount
        // Example: a core size of 4 with 4 active threads becomes 5 before the task is submitted.
        if (active + 1 > num) {
            pool.corePoolSize = num + 1
        }
        // Uses the size before this call's raise: with a base of 4, num 44 warns (44/4 = 11) but
        // 43 does not (43/4 = 10).
        if (num / Math.max(corePoolSize, 1) > OVERLOAD_THRESHOLD) {
            "ALIVE_THREAD".w(
                "==> 线程容量警告,当前应用的keep保活线程数[$num]已经超过系统容量[$corePoolSize]的" + OVERLOAD_THRESHOLD + "倍",
                IllegalThreadStateException("线程容量警告")
            )
        }
        pool.execute(command)
        i("==> ALIVE_THREAD execute:" + describe())
    }

    fun describe() = describeExecutor(pool)

}
