/*
 * Sends a message to the DataTracker library when it is ready. Only a BusinessMessageVo with
 * non-null params is sent, with defaults for type and page, platform "android" and an optional
 * topic. Exceptions are printed, not thrown.
 */
package com.solrato.core.ubt.service.consumer

import android.text.TextUtils
import com.norvarel.platform.datatracker.DataTracker
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.model.BusinessMessageVo

fun trackMessage(trackNow: Boolean, data: AMessageVo) {
    var hasInit = false

    try {
        // getInstance throwing is treated like a null instance: the message is dropped.
        if (DataTracker.getInstance() != null) hasInit = true
    } catch (e: Exception) {
        e.printStackTrace()
    }

    if (!hasInit) return

    when (data) {
        is BusinessMessageVo -> {
            if (data.params == null) return

            try {
                var builder = DataTracker.builder()
                    .type(data.type ?: "unknown")
                    .page(data.pageName ?: UbtConfig.instance.defaultPageName)
                    .platform("android")

                data.params?.let { params ->
                    val map = HashMap<String, String>()
                    // The params are copied into a new HashMap before they are given to the
                    // builder.
                    map.putAll(params)
                    builder = builder.params(map)
                }

                if (!TextUtils.isEmpty(data.topic)) {
                    builder = builder.topic(data.topic)
                }

                // trackNow chooses between track() and trackDelayed() on the same builder.
                if (trackNow) {
                    builder.track()
                } else {
                    builder.trackDelayed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/** [trackMessage] as called from the queue workers. */
object TrackerReporter {
    /** async: true sends at once, false queues the event with the tracker. */
    @JvmStatic
    fun trackMessage(async: Boolean, data: AMessageVo) = com.solrato.core.ubt.service.consumer.trackMessage(async, data)
}
