/*
 * Runs a background thread that reads pending event rows from the local database and uploads them
 * as one report. On each pass with network it reads up to batchSize pending rows. It uploads when
 * at least minBatch rows are pending, when idle passes add up to idleTimeout (topping up with
 * already-uploaded rows), or while switchMode has set the uploading flag. An upload takes the ec
 * value from the highest-priority DataBatch provider, joins the rows' attributes and posts them.
 * Success deletes the rows; failure past maxRetry marks them with status 3 and sends an error
 * message to the "CONSUMER_ERROR" consumer.
 */
package com.solrato.core.ubt.service.consumer

import android.text.TextUtils
import com.github.galnobex.libs.basic.net.observer.ARequestObserver
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.network.NetworkUtils
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.d
import com.github.galnobex.libs.utils.log.i
import com.solrato.core.ubt.data.batch.DataBatch
import com.solrato.core.ubt.db.EventDataEntity
import com.solrato.core.ubt.db.UBTEventDBManager
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.ErrorMessageVo
import com.solrato.core.ubt.model.device.RunTimeEntity
import com.solrato.core.ubt.net.UBTController
import com.solrato.core.ubt.service.registry.EventDispatcher
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.PriorityListener
import com.solrato.middle.provider.ProviderTypes
import java.util.concurrent.atomic.AtomicBoolean

class DbAliveWorker : Thread("DB_Alive"), RDLogger {

    /**
     * These values are read once when the worker is built, so later changes to UbtConfig do not
     * reach a running worker; sleepInterval is passed to Thread.sleep, so it is in milliseconds.
     */
    private val sleepInterval = UbtConfig.instance.sleepInterval
    private val batchSize = UbtConfig.instance.batchSize
    private val minBatch = UbtConfig.instance.minBatch
    private val idleTimeout = UbtConfig.instance.idleTimeout
    private val maxRetry = UbtConfig.instance.maxRetry

    /**
     * Counts passes with network that upload nothing; it is reset to 0 whenever the upload path is
     * taken, and offline passes leave it unchanged.
     */
    private var idleCount = 0
    /**
     * Reset at the start of every upload and on success, and raised by one for each failed
     * request; it decides when handleError stops re-posting.
     */
    private var retryCount = 0

    private var inBackground = false // 默认不是后台
    /**
     * Set on each upload and handed back to the provider's onBatch only when markFailed runs.
     */
    private var pendingBatch: DataBatch? = null

    /**
     * Set by switchMode and cleared when a report request finishes or cannot be created, or when
     * a pass finds no rows to report.
     * While it is set, every pass with network takes the upload path.
     */
    private val uploading = AtomicBoolean(false)

    /**
     * The loop and uploadEvents both stop once this is set.
     */
    private val stopped = AtomicBoolean(false)

    override fun run() {
        i("==> DB Worker Start!!")
        while (!stopped.get()) {
            // Set when this pass qualifies for upload on row count or idle time alone.
            var reached = false
            try {
                // Offline passes neither query nor count as idle; they only sleep.
                if (isNetworkConnected()) {
                    try {
                        val report = ArrayList<EventDataEntity>()
                        val newEntities = UBTEventDBManager.instance.queryPending(batchSize)
                        if (isLogEnabled()) d("==> DB Worker Alive!! db-count:${newEntities.size} ")

                        report.addAll(newEntities)

                        // Example: with sleepInterval 5000 and idleTimeout 60000, the twelfth idle
                        // pass gives 5000*12 = 60000, so the rows are flushed even below minBatch.
                        if (sleepInterval * idleCount >= idleTimeout) {
                            // Limits the report to batchSize rows: with batchSize 50 and 20
                            // pending rows, at most 30 uploaded rows are added.
                            val remain = batchSize - newEntities.size
                            val oldEntities = UBTEventDBManager.instance.queryUploaded(remain)
                            if (oldEntities.isNotEmpty()) {
                                i("==> 脏数据获取${oldEntities.size}")
                                report.addAll(oldEntities)
                            }
                            // This is set even when both queries return nothing; uploadEvents then
                            // just clears uploading.
                            reached = true
                        } else if (newEntities.isNotEmpty() && newEntities.size >= minBatch) {
                            reached = true
                        } else idleCount++

                        if (reached || this.uploading.get()) {
                            idleCount = 0
                            retryCount = 0
                            // The "timer" trigger is skipped when switchMode started this upload,
                            // because switchMode has already sent its own trigger.
                            if (!this.uploading.get()) {
                                // The provider whose first two type arguments are String and
                                // RunTimeEntity is the first one found; if none matches, no
                                // trigger is sent.
                                DataProviderManager.instance.providerList.firstOrNull { provider ->
                                    val types = ProviderTypes.getProviderType(provider)
                                    if (types != null && types.size >= 2) {
                                        val type1 = ProviderTypes.toRawClass(types[0])
                                        val type2 = ProviderTypes.toRawClass(types[1])
                                        type1 != null && type2 != null &&
                                                String::class.java.isAssignableFrom(type1) &&
                                                RunTimeEntity::class.java.isAssignableFrom(type2)
                                    } else false
                                }?.trigger("timer")
                            }
                            uploadEvents(report)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    i("==> DB Worker find net Connect Failed")
                }
                // An interrupt from switchMode ends this sleep early, and the catch below lets the
                // next pass start at once; an interrupt that arrives outside the sleep makes the
                // next sleep throw at once.
                sleep(sleepInterval)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from other threads; uploading is atomic, so the worker sees the flag on its next
     * pass.
     */
    fun switchMode(background: Boolean) {
        if (!this.uploading.get()) {
            this.uploading.set(true)
        }

        this.inBackground = background
        DataProviderManager.instance.providerList.firstOrNull { provider ->
            val types = ProviderTypes.getProviderType(provider)
            if (types != null && types.size >= 2) {
                val type1 = ProviderTypes.toRawClass(types[0])
                val type2 = ProviderTypes.toRawClass(types[1])
                type1 != null && type2 != null &&
                        String::class.java.isAssignableFrom(type1) &&
                        RunTimeEntity::class.java.isAssignableFrom(type2)
            } else false
        }?.trigger(if (background) "gotobk" else "gotoup")

        // Wakes the worker out of sleep so the forced upload happens now and not after
        // sleepInterval.
        this.interrupt() // 立即唤醒
    }

    private fun isNetworkConnected(): Boolean {
        return NetworkUtils.isConnected(GlobalConfigManager.getInstance().context)
    }

    private fun isLogEnabled(): Boolean {
        return UbtConfig.instance.isLogEnabled
    }

    private fun uploadEvents(entity: List<EventDataEntity>) {
        if (stopped.get()) return
        // With nothing to send, the forced-upload state ends here.
        if (entity.isEmpty()) {
            uploading.set(false)
            return
        }

        if (isLogEnabled()) d("==> DB Worker report count [${entity.size}]")

        // 取优先级最高的批次数据提供者
        val rawType = (DataProviderManager.instance.providerList
            .filter { provider ->
                val types = ProviderTypes.getProviderType(provider)
                types != null && types.size >= 2 &&
                        ProviderTypes.toRawClass(types[1])?.let {
                            DataBatch::class.java.isAssignableFrom(it)
                        } == true && provider is PriorityListener
            }
            .maxByOrNull { (it as PriorityListener).priority } as PriorityListener?)
            ?.data as DataBatch?

        pendingBatch = rawType
        val ec = pendingBatch?.ecStr

        val paramBuilder = StringBuilder()
        // Rows with an empty eventAttr are left out of the text but stay in entity, so they are
        // deleted or marked along with the rest; for attributes "a", "", "b" the text is a and b
        // joined by one separator.
        entity.forEach { eventDataEntity ->
            val eventAttr = eventDataEntity.eventAttr
            if (!TextUtils.isEmpty(eventAttr)) {
                if (paramBuilder.isNotEmpty()) paramBuilder.append("\u001d")
                paramBuilder.append(eventAttr)
            }
        }

        val params = paramBuilder.toString()
        postEvents(ec, params, entity)
    }

    private fun postEvents(ec: String?, paramStr: String, entity: List<EventDataEntity>) {
        // If report returns no observable, the elvis at the end clears uploading and the rows stay
        // pending.
        val observable = UBTController.lazyInstance.report(ec, paramStr)
        observable?.subscribe(object : ARequestObserver<Boolean>() {
            override fun handleData(data: Boolean?) {
                retryCount = 0 // 当次成功
                if (entity.isNotEmpty()) {
                    // The whole list is deleted, including rows whose attributes were left out of
                    // the text.
                    UBTEventDBManager.instance.deleteEntities(entity)
                    if (isLogEnabled()) d("==> db del success ${entity.size}")
                }
                uploading.set(false)
            }

            override fun handleError(msg: String?, msgCode: Int) {
                // Example: with maxRetry 3, the first three failures re-post the same text and ec,
                // and the fourth failure marks the rows failed.
                retryCount++
                if (retryCount > maxRetry) {
                    markFailed(entity, msg, msgCode)
                } else {
                    i("==> db 数据上报失败,重试次数为$retryCount")
                    postEvents(ec, paramStr, entity)
                }
                uploading.set(false)
            }
        })
            ?: uploading.set(false) // 创建对象失败流程就结束了
    }

    /**
     * Failed rows are kept in the database with status 3 rather than deleted; each entity is
     * changed in place before the update.
     */
    private fun markFailed(list: List<EventDataEntity>, msg: String?, responseCode: Int) {
        if (list.isNotEmpty()) {
            UBTEventDBManager.instance.updateEntities(list.map { it.apply { status = 3 } })

            // The message is dropped when the error consumer has not been started.
            EventDispatcher.instance.getConsumer("CONSUMER_ERROR")?.offer2(
                ErrorMessageVo(
                    -104,
                    "Data size[${list.size}] upload failed at ${System.currentTimeMillis()} responseCode:[${responseCode}]-[${msg}]"
                )
            )
        }
        // The provider is looked up again here, so if the provider list has changed since
        // uploadEvents, onBatch may reach a different provider.
        if (null != pendingBatch) {
            (DataProviderManager.instance.providerList
                .filter { provider ->
                    val types = ProviderTypes.getProviderType(provider)
                    types != null && types.size >= 2 &&
                            ProviderTypes.toRawClass(types[1])?.let {
                                DataBatch::class.java.isAssignableFrom(it)
                            } == true && provider is PriorityListener
                }
                .maxByOrNull { (it as PriorityListener).priority } as PriorityListener?)
                ?.onBatch(pendingBatch)
        }
    }
}
