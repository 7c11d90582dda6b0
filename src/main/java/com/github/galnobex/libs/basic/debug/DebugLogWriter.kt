/*
 * Drains the debug queue on a background task and passes each batch to LogFileWriter. The queue
 * comes from the highest-priority registered provider whose result type is DebugQueue. run then
 * polls that queue in a loop for as long as running stays true.
 */
package com.github.galnobex.libs.basic.debug

import android.util.Log
import com.github.galnobex.libs.basic.debug.writer.LogFileWriter
import com.github.galnobex.libs.basic.queue.ScheduledTask
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Desc 日志Queue监听器
 */
class DebugLogWriter : ScheduledTask {

    private val running: AtomicBoolean = AtomicBoolean(true)
    private val queue: DebugQueue?

    init {
        val providers = DataProviderManager.getInstance().getProviderList()
        val filtered = providers.filter {
            val providerType = ProviderTypes.getProviderType(it)
            providerType != null && providerType.size >= 2 && ProviderTypes.toRawClass(providerType[1])?.let {
                DebugQueue::class.java.isAssignableFrom(it)
            } ?: false
        }

        // maxByOrNull picks the first provider with the highest priority; an empty list gives a
        // null queue.
        queue = filtered.maxByOrNull {
            it.getPriority()
        }?.let {
            it.provide() as DebugQueue?
        }
    }

    override fun run() {
        // A null queue only triggers a warning; the loop still runs and just sleeps on each pass.
        if (null == queue) {
            Log.w("LOG_FILE", "==> 无法获取到 Debug的消费队列实例 queue为空")
        }
        while (running.get() == true) {
            try {
                queue?.takeAll(false)?.let {
                    LogFileWriter.write(it)
                }
                // Waits 1 ms between polls so the loop does not poll back to back.
                Thread.sleep(1)
            } catch (e: InterruptedException) {
                // An interruption is printed and the loop carries on; it ends only when running
                // becomes false.
                e.printStackTrace()
            }
        }
    }
}
