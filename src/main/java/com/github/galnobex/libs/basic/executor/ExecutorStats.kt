package com.github.galnobex.libs.basic.executor

import java.util.concurrent.ThreadPoolExecutor

/**
 * Formats a pool's active, queued and completed task counts as a small JSON object, or returns an
 * empty string for a null pool.
 */
internal fun describeExecutor(executor: ThreadPoolExecutor?): String {
    executor ?: return ""
    return "{\"active\":" +
            executor.activeCount +
            ",\"queue\":" +
            executor.queue.size +
            ",\"complete\":" +
            executor.completedTaskCount + "}"
}
