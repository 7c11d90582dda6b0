/*
 * Holds LogEntry records; restart submits a new DebugLogWriter to the executor, and monitorQueue
 * does the same, so each call adds another writer.
 */
package com.github.galnobex.libs.basic.debug

import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.basic.queue.RebootingQueueConsumer

class DebugQueue : RebootingQueueConsumer<LogEntry>() {

    fun monitorQueue() {
        restart()
    }

    override fun restart() {
        ExecutorManager.getInstance2().executeAlive(DebugLogWriter())
    }
}
