/*
 * Wraps caller input into messages for the "CONSUMER_EVENT" queue. Input is dropped silently when
 * it is empty or when that consumer has not been started yet.
 */
package com.solrato.core.ubt.service.registry

import android.text.TextUtils
import com.solrato.core.ubt.model.BusinessMessageVo
import com.solrato.core.ubt.model.EventMessageVo

/**
 * A null or empty map sends nothing.
 */
fun EventDispatcher.offerParams(params: Map<String, String>?) {
    if (!params.isNullOrEmpty()) {
        val bMsg = BusinessMessageVo().apply {
            this.params = params
        }

        val consumer = getConsumer("CONSUMER_EVENT")
        consumer?.offer2(bMsg)
    }
}

fun EventDispatcher.offerEvent(eventId: String) {
    // An empty event id is never queued.
    if (TextUtils.isEmpty(eventId)) return

    val eMsg = EventMessageVo(eventId)
    val consumer = getConsumer("CONSUMER_EVENT")
    consumer?.offer2(eMsg)
}

/** The same offers, called as EventOffers.x(dispatcher, ...). */
object EventOffers {
    @JvmStatic
    fun offerParams(dispatcher: EventDispatcher, params: Map<String, String>?) = dispatcher.offerParams(params)

    @JvmStatic
    fun offerEvent(dispatcher: EventDispatcher, eventId: String) = dispatcher.offerEvent(eventId)
}
