/*
 * Buffers items from producers and hands them in batches to one worker thread, restarting that
 * worker when it seems dead. offer2 enqueues into a lazily created queue, then checks the worker.
 * The first thread to call takeAll while no worker is recorded becomes the worker; it drains items
 * into queueBatch and gets a copy once size, timeout, the started flag or force allows. While the
 * worker is not alive, offers raise lostCount. At 100, with at least 2 s since the last reboot,
 * restart is called, up to three times without an intervening takeAll; after that, new items are
 * dropped and reported through ExecutorManager.
 */
package com.github.galnobex.libs.basic.queue

import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.utils.log.e
import com.github.galnobex.libs.utils.log.i
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 自动重启队列消费者
 *
 */
abstract class RebootingQueueConsumer<T : Any> : PausableConsumer<T>() {

    companion object {
        private const val DEFAULT_BATCH_SIZE: Int = 10
        private const val MAX_BATCH_TIME = 1 * 60 * 1000L
        private const val MIN_REBOOT_TIME = 2 * 1000L
        /**
         * 丢失计数达到该值且线程不存活时,
         * 会认为线程被意外杀死
         */
        private const val CHECK_WORKER_COUNT_THRESHOLD = 100
        /**
         * 超过最大重启次数后,
         * 新数据将被丢弃
         */
        private const val MAX_REBOOT_COUNT = 3
        /**
         * Once lostCount reaches 1000, offer2 stops enqueuing new items but still runs
         * monitorQueue.
         */
        private const val MAX_LOST_COUNT = CHECK_WORKER_COUNT_THRESHOLD * 10
    }

    private lateinit var queueStore: LinkedBlockingQueue<T>
    private var worker: Thread? = null
    /**
     * Reset to 0 on every takeAll; once above 3, offer2 drops items.
     */
    private var rebootCount: Int = 0
    private var lastRebootTime: Long = 0
    /**
     * While true, the next takeAll releases the batch whatever its size; takeAll then clears the
     * flag.
     */
    private var started: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starting at -1 makes the first takeAll release its batch at once, possibly empty, because
     * now + 1 already exceeds the timeout.
     */
    private var lastReadTime: Long = -1L

    private val queueBatch: MutableList<T> = ArrayList()
    private val batchLock = Any()


    /**
     * 当队列线程挂掉时,开始丢数据的数量
     */
    private var lostCount: AtomicInteger = AtomicInteger(0)

    override fun offer2(item: T) {
        if (rebootCount > MAX_REBOOT_COUNT) {
            val lostCount = lostCount.incrementAndGet()
            // Reports on the 1st, 101st, 201st dropped item, and so on.
            if (lostCount % CHECK_WORKER_COUNT_THRESHOLD == 1) {
                reportAsync("==> Queue,重试机制已达最大值,导致数据丢失,丢失总数已超过[" + lostCount + "]")
            }
            return
        }

        ensureQueue()

        if (lostCount.get() < MAX_LOST_COUNT) {
            enqueue(item)
        }

        monitorQueue()
    }

    @Throws(InterruptedException::class)
    override fun takeAll(force: Boolean): List<T>? {
        attachWorker()
        var ret: List<T>? = null
        drainToBatch()
        // When null is returned, the drained items stay in queueBatch for a later call.
        if (!shouldTakeBatch(force)) {
            return null
        }

        lastReadTime = System.currentTimeMillis()
        if (started.get()) {
            started.set(false)
        }

        try {
            synchronized(batchLock) {
                ret = queueBatch.toList()
                queueBatch.clear()
            }
        } catch (e: Exception) {
            e("", e.message, null)
        }
        // A released batch shows the worker is consuming, so the loss count starts over.
        lostCount.set(0)

        return ret
    }

    open fun isWorkerAlive() = worker?.isAlive ?: false

    /**
     * Restarts only when leaving a paused state with no live worker. Setting started makes the
     * next takeAll release whatever is batched.
     */
    override fun resume() {
        if (!isRunning()) {
            i("==> " + this.javaClass.simpleName + " 可能已丢失的数据数量为:" + lostCount.get() + ",实际队列数量:" + queue.size)

            val workerDead = !isWorkerAlive()
            if (workerDead) {
                restart()
            }
        }
        super.resume()
        started.set(true)
    }

    override fun pause() {
        super.pause()
        started.set(true)
        // Interrupting a worker blocked in the 10 s poll makes takeAll throw InterruptedException
        // on that thread.
        stopWorker()
    }

    open fun enqueue(item: T) {
        queue.offer(item)
    }

    fun stopWorker() {
        worker?.let {
            it.interrupt()
            worker = null
        }
    }


    protected val queue: LinkedBlockingQueue<T>
        get() {
            ensureQueue()
            return queueStore
        }

    protected val batch: List<T>
        get() = queueBatch

    /**
     * Example: with no live worker, including none attached yet, offers raise lostCount to 100,
     * and the next offer reboots if 2 s have passed. lostCount is not reset here, so later offers
     * can reboot again every 2 s. While paused, each offer only adds to the count.
     */
    private fun monitorQueue() {
        if (isRunning()) {
            if (isWorkerAlive()) {
                return
            }
            if (lostCount.get() >= CHECK_WORKER_COUNT_THRESHOLD && isRebootDue()) {
                reboot()
            } else {
                lostCount.getAndAdd(1)
            }
        } else {
            lostCount.addAndGet(1)
        }
    }

    /**
     * lastRebootTime starts at 0, so the first reboot is always due.
     */
    private fun isRebootDue(): Boolean {
        val current = System.currentTimeMillis()
        val interval = current - lastRebootTime
        return interval >= MIN_REBOOT_TIME
    }

    private fun reboot() {
        lastRebootTime = System.currentTimeMillis()
        rebootCount++

        if (rebootCount <= MAX_REBOOT_COUNT) {
            val desc = "[Reboot-" + this.javaClass.simpleName + "]事件触发," + describeState()
            if (canRun()) {
                i(desc)
            }
            reportAsync(desc)
            restart()
            // Clearing worker lets the next thread that calls takeAll become the worker.
            worker = null
        } else {
            val desc = "[Reboot-" + this.javaClass.simpleName + "]超量事件触发," + describeState()
            if (canRun()) {
                i(desc)
            }
            reportAsync(desc)
        }
    }

    private fun reportAsync(desc: String) {
        // Reporting runs on the manager's normal pool instead of the offering thread.
        ExecutorManager.instance.execute(ReportTask(desc))
    }

    /**
     * 用于debug信息反馈
     */
    open fun describeState(): String {
        if (!this::queueStore.isInitialized) {
            return ""
        }
        val sb = StringBuilder("当前队列数量[").append(queue.size)
        sb.append("];reboot计数[").append(rebootCount)
        sb.append("];lostCount[").append(lostCount.get())
        sb.append("];lastReadTime[").append(lastReadTime)
        sb.append(']')
        return sb.toString()
    }

    private fun attachWorker() {
        worker ?: run {
            worker = Thread.currentThread()
        }

        rebootCount = 0
        ensureQueue()
    }

    private fun ensureQueue() {
        if (!this::queueStore.isInitialized) {
            queueStore = LinkedBlockingQueue()
        }
    }

    @Throws(InterruptedException::class)
    private fun drainToBatch() {
        val size = queue.size
        val batchSize = getBatchSize()

        // A batch size of 0 or less counts as 1. With a size of 10, up to 19 queued items give
        // 19/10 = 1, so poll waits up to 10 s for a single item; 25 queued items are moved through
        // the iterator instead.
        if ((size / (if (batchSize <= 0) 1 else batchSize)) <= 1) {
            queue.poll(10, TimeUnit.SECONDS)?.let { queueBatch.add(it) }
            return
        }

        var i = 0
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            i++
            if (i >= size) {
                return
            }
            val element = iterator.next()
            queueBatch.add(element)
            iterator.remove()
        }
    }

    /**
     * Any one condition releases the batch: 10 items, more than a minute since the last release,
     * the started flag, or force.
     */
    private fun shouldTakeBatch(force: Boolean): Boolean =
        queueBatch.size >= getBatchSize()
                || System.currentTimeMillis() - lastReadTime > getBatchTimeout()
                || started.get()
                || force

    /**
     * A value of 0 or less also makes shouldTakeBatch release on every call.
     */
    open fun getBatchSize() = DEFAULT_BATCH_SIZE


    /**
     * 毫秒
     */
    open fun getBatchTimeout() = MAX_BATCH_TIME

}
