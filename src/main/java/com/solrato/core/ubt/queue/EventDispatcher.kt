/*
 * Routes each incoming message by type. Dirty or unrecognised messages go to the error consumer,
 * and EventMessageVo items go straight to DataProviderManager. Instant business messages are
 * reported at once on the executor, and other business messages are buffered in the inherited
 * queue. restart and monitorQueue both start a fresh EventWorker on the executor.
 */
package com.solrato.core.ubt.queue

import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.basic.queue.RebootingQueueConsumer
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.model.BusinessMessageVo
import com.solrato.core.ubt.model.EventMessageVo
import com.solrato.core.ubt.service.consumer.UbtReportTask
import com.solrato.core.ubt.service.registry.QueueDispatcher
import com.solrato.middle.provider.DataProviderManager

import java.util.concurrent.TimeUnit

class EventDispatcher : RebootingQueueConsumer<AMessageVo>() {

    override fun enqueue(item: AMessageVo) {
        // 被污染的数据不进行处理
        if (item.isDirty) {
            // The dirty check comes first, so a dirty event or business message is never
            // dispatched or reported.
            sendToErrorQueue(item)
            return
        }

        //1. 首先判断是否是注册事件的消息
        if (item is EventMessageVo) {
            // 派发
            DataProviderManager.getInstanceLazy().dispatch(item)
            return
        }

        //2. 判断是否是业务事件消息
        if (item is BusinessMessageVo) {
            // 判断是否为顺势消息
            if (item.isInstant()) {
                ExecutorManager.getInstance().execute(UbtReportTask(item))
                return
            }

            // 最多等待10ms,入队失败则转入异常队列
            if (!this.queue.offer(item, 10, TimeUnit.MILLISECONDS)) {
                sendToErrorQueue(item)
            }
            return
        }

        // 既非业务事件消息,也非注册事件,视为异常消息
        sendToErrorQueue(item)
    }

    override fun pause() {
        super.pause()
        // 队列中的消息可能已丢失
        w("==> event queue may lost queue-count:" + queue.size + ",true-count:" + batch.size)
    }

    private fun sendToErrorQueue(item: AMessageVo) {
        val consumer = QueueDispatcher.getInstance().getConsumer("CONSUMER_ERROR")
        // If no error consumer is registered, the item is discarded without a log entry.
        consumer?.offer(item)
    }

    override fun getBatchSize(): Int {
        return 1
    }

    fun monitorQueue() {
        this.restart()
    }

    override fun restart() {
        ExecutorManager.getInstance().executeAlive(EventWorker())
    }
}
