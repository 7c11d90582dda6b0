/*
 * Polls the event consumer queue in a loop with a one-millisecond pause and passes each drained
 * batch to storage and tracking. Messages whose isReportV2 is true are inserted into the UBT
 * database, and those whose isReportV3 is true go to TrackerReporter. A message with both flags
 * goes to both, and one with neither goes to neither. The running flag is cleared when the queue
 * lookup returns null. An InterruptedException is printed and the loop continues, since the flag
 * stays true.
 */
package com.solrato.core.ubt.queue

import com.github.galnobex.libs.basic.queue.QueueConsumer
import com.github.galnobex.libs.basic.queue.ScheduledTask
import com.github.galnobex.libs.utils.log.d
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.db.UBTEventDBManager
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.service.consumer.TrackerReporter
import com.solrato.core.ubt.service.registry.QueueDispatcher

import java.util.concurrent.atomic.AtomicBoolean

class EventWorker : ScheduledTask {
    private var queue: QueueConsumer<AMessageVo>? = null
    //true: 运行中, false: 已停止
    private val running = AtomicBoolean(true)

    override fun run() {
        while (running.get()) {
            // 获得调度者
            if (queue == null) {
                queue = QueueDispatcher.getInstance().getConsumer("CONSUMER_EVENT")
            }
            try {
                if (queue != null) {
                    val events = queue!!.takeAll()
                    if (events != null) {
                        dispatchEvents(events)
                    }
                } else {
                    w("==> 队列异常，无法从调度者当中获取到具体的消费队列")
                    running.set(false)
                }

                Thread.sleep(1L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    private fun dispatchEvents(events: List<AMessageVo>) {
        if (events.isNotEmpty()) {
            val s1 = System.nanoTime()
            val t1 = System.currentTimeMillis()
            // 入库
            if (!events.isEmpty()) {
                UBTEventDBManager.getInstanceLazy().insertMessages(events.filter { x -> x.isReportV2 })
                events.forEach { x -> if(x.isReportV3)TrackerReporter.trackMessage(false, x) }

            }
            //提示
            if (UbtConfig.getInstance().isFastLogEnabled()) {
                // Elapsed time is logged both in nanoseconds (N) and in milliseconds (M), and only
                // when fast logging is enabled in UbtConfig.
                d("==> Fast消费入库耗时[N:" + (System.nanoTime() - s1) + ",M:" + (System.currentTimeMillis() - t1) + "]," +
                        "size:" + events.size)
            }
        }
    }
}
