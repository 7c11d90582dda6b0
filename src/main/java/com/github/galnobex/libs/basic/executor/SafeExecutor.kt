/*
 * General-purpose pool. The constructor clamps the requested core size and builds a
 * ThreadPoolExecutor with an unbounded queue and threads named after defaultName, or SAFE_THREAD
 * when that is empty. With the no-argument constructor the core size becomes 0, so tasks queue and
 * run one after another on a single thread that exits after one idle second.
 */
package com.github.galnobex.libs.basic.executor

import android.text.TextUtils
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SafeExecutor(
    private val defaultName: String,
    private var coreSize: Int,
    aliveMilliseconds: Long
) : ManagedExecutor {

    private val pool: ThreadPoolExecutor

    constructor() : this("", -1, MAX_ALIVE_TIME)

    init {
        val queue = LinkedBlockingQueue<Runnable>()
        val factory = object : ThreadFactory {
            override fun newThread(runnable: Runnable): Thread {
                return Thread(
                    runnable,
                    (if (TextUtils.isEmpty(defaultName)) "SAFE_THREAD" else defaultName) + '-' + System.currentTimeMillis()
                )
            }
        }

        // Example: 8 processors give 4, and 2 processors give 2 because of the MIN_CORE_COUNT
        // floor.
        val coreCount = (Runtime.getRuntime().availableProcessors() - 1).coerceAtMost(4)
            .coerceAtLeast(MIN_CORE_COUNT)
        // A negative size becomes 0; a size above coreCount only triggers a warning and is still
        // used.
        if (coreSize < 0) {
            coreSize = 0
        } else if (coreSize > coreCount) {
            "SAFE_THREAD".w(
                "==> Thread Pool 构建的核心数过大，当前系统cpu的核心数为[$coreCount],请求的核心数为[$coreSize],请做适当调整"
            )
        }

        this.pool = ThreadPoolExecutor(
            coreSize,
            Integer.MAX_VALUE,
            aliveMilliseconds,
            TimeUnit.MILLISECONDS,
            queue,
            factory
        )
    }


    /**
     * Logs pool stats even when command is null and nothing is submitted.
     */
    override fun execute(command: Runnable?) {
        command?.let {
            pool.execute(it)
        }
        i("==> SAFE_THREAD execute:" + describe())
    }

    fun describe() = describeExecutor(pool)

    companion object {
        /**
         * 最低核心线程数
         */
        const val MIN_CORE_COUNT = 2
        /**
         * 线程空闲存活时间为1秒
         */
        private const val MAX_ALIVE_TIME: Long = 1000

    }

}
