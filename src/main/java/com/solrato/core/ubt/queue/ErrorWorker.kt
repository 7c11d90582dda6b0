/*
 * Runs a long-lived loop that drains the error consumer queue every ten seconds and stores only
 * its BusinessMessageVo items in the UBT event database; other message types taken from the queue
 * are dropped. The queue is looked up from QueueDispatcher on each pass until it is found. If that
 * lookup returns null, or the thread is interrupted, the running flag is cleared and the loop ends
 * after the current pass.
 */
package com.solrato.core.ubt.queue

import com.github.galnobex.libs.basic.warn.ErrorReport
import com.github.galnobex.libs.basic.queue.QueueConsumer
import com.github.galnobex.libs.basic.queue.ScheduledTask
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.db.UBTEventDBManager
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.model.BusinessMessageVo
import com.solrato.core.ubt.service.registry.QueueDispatcher

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class ErrorWorker : ScheduledTask, RDLogger {
    private var queue: QueueConsumer<AMessageVo>? = null
    private val running = AtomicBoolean(true)

    override fun run() {
        i("==> Error Worker Start!!")
        while (running.get()) {
            try {
                // The lookup is retried only while the cached queue is null, so once a consumer is
                // obtained it is reused on every later pass.
                if (queue == null) {
                    queue = QueueDispatcher.getInstance().getConsumer("CONSUMER_ERROR")
                }
                if (queue != null) {
                    val messageList = queue!!.takeAll()
                    if (messageList != null) {
                        saveBusinessMessages(messageList)
                    }
                } else {
                    w("==> 队列异常，无法从调度者当中获取到具体的消费队列")
                    running.set(false)
                }
                // 等待10s
                Thread.sleep(10000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                running.set(false)
            }
        }
    }

    private fun saveBusinessMessages(messageList: List<AMessageVo>) {
        try {
            // Any exception from filtering or from the database insert is caught and sent to
            // ErrorReport, so one bad batch does not end the worker loop.
            if (!messageList.isEmpty()) {
                val businessMessages = ArrayList<BusinessMessageVo>()
                for (messageVo in messageList) {
                    if (messageVo is BusinessMessageVo) {
                        businessMessages.add(messageVo)
                    }
                }
                UBTEventDBManager.getInstanceLazy().insertMessages(businessMessages)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReport.getInstanceLazy().report(e)
        }

    }
}
