package com.solrato.core.ubt.data.collector

import com.solrato.core.ubt.model.EventMessageVo
import com.solrato.middle.provider.DataProvider
import com.solrato.middle.provider.PriorityListener

/**
 * Gathers the registered events (page starts and the like) between uploads. Each upload takes
 * what was gathered as one [DataBatch]; a batch whose upload failed is put back in front.
 */
class EventDataCollector : DataProvider<EventMessageVo, DataBatch>, PriorityListener {

    private val events = StringBuilder()

    override fun update(value: EventMessageVo?): Boolean {
        val id = value?.eventId ?: return false
        synchronized(events) { events.append(id) }
        return true
    }

    /** Takes the gathered events; null when there are none. */
    override fun getData(): DataBatch? = synchronized(events) {
        if (events.isEmpty()) null else DataBatch(events.toString()).also { events.setLength(0) }
    }

    override fun onBatch(batch: Any?) {
        val returned = (batch as? DataBatch)?.ecStr ?: return
        synchronized(events) { events.insert(0, returned) }
    }

    override fun getPriority(): Int = 0

    /** Drops what was gathered. */
    fun release() {
        synchronized(events) { events.setLength(0) }
    }
}
