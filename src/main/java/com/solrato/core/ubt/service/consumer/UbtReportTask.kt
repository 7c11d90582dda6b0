/*
 * Sends one buffered UBT message when run on an executor. A message with no JSON payload goes to
 * the error consumer, a V2 message goes through UBTController's report call, and a V3 message goes
 * to TrackerReporter asynchronously. A failed or missing V2 report stores the message in the event
 * database, and only the V2 path invokes onComplete.
 */
package com.solrato.core.ubt.service.consumer

import com.github.galnobex.libs.basic.net.observer.ARequestObserver
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.db.UBTEventDBManager
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.net.UBTController
import com.solrato.core.ubt.service.registry.EventDispatcher
import io.reactivex.functions.Action

/**
 * desc   : ubt消息发送
 */
class UbtReportTask(
    private val data: AMessageVo,
    private val onComplete: Action? = null
) : Runnable {

    /**
     * 发送到后台
     */
    override fun run() {
        // 如果没有消息jsonString，则直接入队错误消费者队列，预防其它异常错误
        if (data.jsonStr == null) {
            EventDispatcher.instance.getConsumer("CONSUMER_ERROR")?.offer(data)
            return
        }
        // The two flags are checked independently, so a message marked both V2 and V3 is sent both
        // ways.
        if (data.isReportV2) {
            UBTController.getLazyInstance()
                .report(null, data.jsonStr!!)
                ?.subscribe(object : ARequestObserver<Boolean>() {

                    // Any response, including false or null, counts as delivered.
                    override fun handleData(t: Boolean?) {
                        onComplete?.run()
                    }

                    override fun handleError(msg: String?, msgCode: Int) {
                        saveAndComplete()
                    }

                }) ?: saveAndComplete()
        }
        if (data.isReportV3) {
            TrackerReporter.trackMessage(async = true, data)
        }
    }

    private fun saveAndComplete() {
        w("==> instance run trigger onError")
        UBTEventDBManager.getInstanceLazy().insertMessage(data)
        onComplete?.run()
    }
}
