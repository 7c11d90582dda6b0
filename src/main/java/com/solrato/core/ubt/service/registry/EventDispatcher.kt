package com.solrato.core.ubt.service.registry

import com.github.galnobex.libs.basic.queue.QueueConsumer
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.queue.EventConsumer
import com.solrato.core.ubt.queue.MessageStats

class EventDispatcher {

    companion object {
        /**
         * Synchronized lazy init, so the first access from any thread builds the one shared
         * dispatcher.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventDispatcher() }

        @JvmStatic
        @get:JvmName("instanceValue")
        val instance by instanceLazy

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }

    private lateinit var enterConsumer: EventConsumer
    private lateinit var errorConsumer: MessageStats

    /**
     * Builds and starts each consumer only on the first call. Later calls just resume it, so
     * repeated calls never create a second consumer. A consumer is kept before its worker starts,
     * as the worker looks it up here.
     */
    fun startConsumers() {
        if (this::enterConsumer.isInitialized) enterConsumer.resume()
        else { enterConsumer = EventConsumer(); enterConsumer.monitorQueue() }

        if (this::errorConsumer.isInitialized) errorConsumer.resume()
        else { errorConsumer = MessageStats(); errorConsumer.monitorQueue() }
    }

    fun stopConsumers() {
        if (this::enterConsumer.isInitialized) enterConsumer.pause()
        if (this::errorConsumer.isInitialized) errorConsumer.pause()
    }

    /**
     * Returns null for an unknown tag or a consumer not yet started. Callers must treat null as
     * "drop the message".
     */
    fun getConsumer(tag: String): QueueConsumer<AMessageVo>? {
        return when (tag) {
            "CONSUMER_EVENT" -> {
                if (this::enterConsumer.isInitialized) enterConsumer else null
            }

            "CONSUMER_ERROR" -> {
                if (this::errorConsumer.isInitialized) errorConsumer else null
            }

            else -> null
        }
    }
}
