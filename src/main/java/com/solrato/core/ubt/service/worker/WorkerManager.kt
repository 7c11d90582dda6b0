/*
 * Holds one DbAliveWorker and ties it to the dispatcher's queue consumers. resumeWorker and
 * pauseWorker restart or pause the consumers and switch the worker's mode, which forces an upload
 * pass.
 */
package com.solrato.core.ubt.service.worker

import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.solrato.core.ubt.service.consumer.DbAliveWorker
import com.solrato.core.ubt.service.registry.EventDispatcher

// 单例类，管理 DbAliveWorker
class WorkerManager {
    /**
     * Stays null until startWorker runs, so calling resume or pause before that only affects the
     * consumers.
     */
    private var consumer: DbAliveWorker? = null

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WorkerManager() }

        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: WorkerManager by instanceLazy

        @JvmStatic
        fun getInstance(): WorkerManager = instance
    }

    /**
     * The worker and the consumers are created only on the first call; later calls do nothing.
     */
    fun startWorker() {
        if (this.consumer == null) {
            this.consumer = DbAliveWorker()
            this.consumer?.start()

            EventDispatcher.instance.startConsumers()
        }
    }

    /**
     * 恢复消费者，切换为前台模式
     */
    fun resumeWorker() {
        EventDispatcher.instance.startConsumers()

        this.consumer?.switchMode(false)
    }

    /**
     * 暂停消费者，切换为后台模式
     */
    fun pauseWorker() {
        EventDispatcher.instance.stopConsumers()
        this.consumer?.switchMode(true)
    }

    fun getSessionId(): String {
        return ExecutorManager.instance.describe()
    }
}
