/*
 * Counts every message that passes through this consumer before queuing it, and exposes the totals
 * as a small JSON string through isRebootDue. Business messages are split into dirty and miss
 * counts. Error messages are tallied in seven slots by code, and anything else lands in the last
 * slot. restart and monitorQueue start an ErrorWorker on the executor.
 */
package com.solrato.core.ubt.queue

import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.basic.queue.RebootingQueueConsumer
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.core.ubt.model.BusinessMessageVo
import com.solrato.core.ubt.model.ErrorMessageVo

class MessageStats : RebootingQueueConsumer<AMessageVo>() {
    private var missCount: Int = 0
    private var dirtyCount: Int = 0
    /**
     * Slots 0 to 5 track codes -100 through -105 in order; slot 6 collects every other code and
     * all messages that are neither business nor error messages.
     */
    private val errorCounts: IntArray

    init {
        this.errorCounts = intArrayOf(0, 0, 0, 0, 0, 0, 0)
    }

    override fun enqueue(item: AMessageVo) {
        try {
            if (item is BusinessMessageVo) {
                if (item.isDirty) {
                    dirtyCount += 1
                } else {
                    missCount += 1
                }
            } else if (item is ErrorMessageVo) {
                when (item.code) {
                    -100 -> errorCounts[0] = errorCounts[0] + 1
                    -101 -> errorCounts[1] = errorCounts[1] + 1
                    -102 -> errorCounts[2] = errorCounts[2] + 1
                    -103 -> errorCounts[3] = errorCounts[3] + 1
                    -104 -> errorCounts[4] = errorCounts[4] + 1
                    -105 -> errorCounts[5] = errorCounts[5] + 1
                    else -> errorCounts[6] = errorCounts[6] + 1
                }
            } else {
                errorCounts[6] = errorCounts[6] + 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The item is queued even if counting threw; a failed offer is also counted in slot 5,
        // alongside code -105.
        if (!this.queue.offer(item)) {
            w("==> 数据插入失败 当前线程" + Thread.currentThread().id + " \n " + item.jsonStr)
            errorCounts[5] = errorCounts[5] + 1
        }
    }

    fun monitorQueue() {
        this.restart()
    }

    override fun restart() {
        ExecutorManager.getInstance().executeAlive(ErrorWorker())
    }


    fun isRebootDue(): String {
        // \"miss\":%s, \"dirty\":%s, \"error\":\"%s\"
        val errorCode = StringBuilder()
        for (value in errorCounts) {
            if (errorCode.length > 0) {
                errorCode.append(",")
            }
            errorCode.append(value)
        }
        // For example, 3 misses, 1 dirty and a single -101 error give
        // {"miss":3,"dirty":1,"error":"0,1,0,0,0,0,0"}.
        return ("{\"miss\":" + missCount + ","
                + "\"dirty\":" + dirtyCount + ","
                + "\"error\":" + "\"" + errorCode + "\"" + "}")
    }


}
