/*
 * Contract for a queue consumer: producers call offer, which forwards to offer2, and a worker
 * pulls batches with takeAll. canRun defaults to true.
 */
package com.github.galnobex.libs.basic.queue

interface QueueConsumer<T : Any> {

    /**
     * 获取已积累的队列数据,
     * force为true时强制取出
     */
    @Throws(InterruptedException::class)
    fun takeAll(force: Boolean = false): List<T>?

    /**
     * 把得到的数据放入数据队列
     */
    fun offer2(item: T)

    fun offer(item: T) {
        offer2(item)
    }

    /**
     * 重启处理队列数据的线程
     */
    fun restart()

    fun canRun(): Boolean {
        return true
    }

}
