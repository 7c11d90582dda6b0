/*
 * Implements the UbtTracker facade on top of DataProviderManager, EventDispatcher and
 * WorkerManager. Construction registers six data providers and records a launch time; init
 * installs an app lifecycle observer once, starts the worker and submits a VersionCompensation
 * task. Track calls tag the caller's map with report_version, an optional instant_flag and topic,
 * then offer it to EventDispatcher. Going to the background stores the foreground span in seconds,
 * sends "gotobk", unregisters the network receiver, pauses the worker and releases the event
 * collector; coming back resets launchTime, registers the receiver again, resumes the worker and
 * sends "gotoup". Providers are looked up by their generic type arguments rather than kept in
 * fields.
 */
package com.solrato.core.ubt.impl

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.text.TextUtils
import com.github.galnobex.libs.basic.warn.ErrorReport
import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.basic.lifecycle.CustomerLifecycleObserver
import com.github.galnobex.libs.basic.lifecycle.ObserverRegistry
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.log.i
import com.solrato.core.ubt.data.collector.DataBatch
import com.solrato.core.ubt.data.collector.EventDataCollector
import com.solrato.core.ubt.data.store.ChannelStore
import com.solrato.core.ubt.data.store.DeviceInfoStore
import com.solrato.core.ubt.data.store.DeviceStateStore
import com.solrato.core.ubt.data.store.OtherInfoStore
import com.solrato.core.ubt.data.store.RunTimeStore
import com.solrato.core.ubt.model.EReportVersion
import com.solrato.core.ubt.model.EventMessageVo
import com.solrato.core.ubt.model.device.BusinessChannelEntity
import com.solrato.core.ubt.model.device.RunTimeEntity
import com.solrato.core.ubt.queue.VersionCompensation
import com.solrato.core.ubt.receiver.NetWorkConnectReceiver
import com.solrato.core.ubt.service.worker.WorkerManager
import com.solrato.core.ubt.service.registry.EventDispatcher
import com.solrato.core.ubt.service.registry.EventOffers
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes
import com.solrato.protocol.ubt.UbtTracker
import com.solrato.protocol.ubt.options.UBTOptions

/**
 * Ubt 基础服务对外统一接口实现
 *
 */
class UBTBasicProtocolImpl : UbtTracker {
    /**
     * App 运行时长统计
     */
    private var lifecycleObserver: LifecycleObserver? = null

    /**
     * Both hold SystemClock.elapsedRealtime milliseconds; backgroundTimestamp minus launchTime is
     * the last foreground span that saveRunTime records.
     */
    private var backgroundTimestamp: Long = 0
    private var launchTime: Long = 0

    /**
     * 网络状态检测广播
     */
    private var networkReceiver: NetWorkConnectReceiver? = null

    /**
     * The result of each register call is only written to the log.
     */
    init {
        i(
            "==> ubt imp register eventData " + DataProviderManager.getInstance()
                .register(EventDataCollector())
        )
        i(
            "==> ubt imp register DeviceInfo " + DataProviderManager.getInstance()
                .register(DeviceInfoStore())
        )
        i(
            "==> ubt imp register OthersInfo " + DataProviderManager.getInstance()
                .register(OtherInfoStore())
        )
        i(
            "==> ubt imp register ChannelInfo " + DataProviderManager.getInstance()
                .register(ChannelStore())
        )
        i(
            "==> ubt imp register Action " + DataProviderManager.getInstance()
                .register(RunTimeStore())
        )
        i(
            "==> ubt imp register BL " + DataProviderManager.getInstance()
                .register(DeviceStateStore())
        )

        // Until the first foreground event, the span is counted from when this object was created,
        // not from init.
        launchTime = SystemClock.elapsedRealtime()
    }

    override fun init(context: Context?) {
        // The null check makes repeat calls do nothing; if observer registration throws, the error
        // is reported and the field cleared, so a later init runs this whole block again.
        if (lifecycleObserver == null) {
            lifecycleObserver = object : CustomerLifecycleObserver() {
                override fun onAppBackground() {
                    backgroundTimestamp = SystemClock.elapsedRealtime()

                    // Runs after backgroundTimestamp is set so the span ends at this background
                    // moment.
                    saveRunTime()
                    i("UBT", "======= UBT App Background 后台事件触发 =======")
                    // 释放采集器
                    release()

                }

                override fun onAppForeground() {
                    launchTime = SystemClock.elapsedRealtime()
                    i("UBT", "======= UBT App Foreground 前台事件触发 =======")

                    flush()
                    // Picks the first provider whose first two generic arguments are assignable to
                    // String and RunTimeEntity; providers with fewer than two resolvable arguments
                    // are skipped.
                    val find = DataProviderManager.getInstance().providerList.find { provider ->
                        val typeArray = ProviderTypes.getProviderType(provider) ?: return@find false
                        if (typeArray.size < 2) return@find false
                        val keyType = ProviderTypes.toRawClass(typeArray[0])
                        val valueType = ProviderTypes.toRawClass(typeArray[1])
                        if (keyType == null || valueType == null) return@find false

                        String::class.java.isAssignableFrom(keyType) && RunTimeEntity::class.java.isAssignableFrom(
                            valueType
                        )
                    }
                    // Does nothing when no such provider is registered.
                    find?.handle("gotoup")
                }
            }
            try {
                ObserverRegistry.getInstance().register(lifecycleObserver!!)
            } catch (e: Exception) {
                ErrorReport.getInstance().report(e)
                lifecycleObserver = null
            }

            WorkerManager.getInstance().startWorker()
            runUploadTask()
        }
    }

    /**
     * Options reach UbtConfig before the lifecycle setup and worker start, and the cid/channel
     * entity is dispatched only after init(context) returns.
     */
    override fun init(context: Context, cid: String, channel: String, config: UBTOptions?) {
        config?.let { setConfig(config) }
        init(context)
        DataProviderManager.getInstance().dispatch(BusinessChannelEntity(cid, channel))
    }

    override fun setPageId(memberId: String) {
        DataProviderManager.getInstance().dispatch(BusinessChannelEntity(memberId))
    }

    override fun setCommonParams(params: Map<String, Any?>?) {
        DataProviderManager.getInstance().dispatch(BusinessChannelEntity(params));
    }

    /**
     * 注册网络状态广播并通知工作器
     */
    override fun flush() {
        registerNetworkReceiver()
        WorkerManager.getInstance().resumeWorker()
    }

    /**
     * The track methods differ only in arguments: click 3, exposure 3 instant, duration 1, custom
     * 1 instant, event 2 with eventId as topic, page 2 instant with topic.
     */
    override fun trackClick(params: MutableMap<String, String>?) {
        sendReport(params, 3, false, null)
    }

    override fun trackExposure(params: MutableMap<String, String>?) {
        sendReport(params, 3, true, null)
    }

    override fun trackDuration(params: MutableMap<String, String>?) {
        sendReport(params, 1, false, null)
    }

    override fun trackCustom(params: MutableMap<String, String>?) {
        sendReport(params, 1, true, null)
    }

    override fun trackEvent(eventId: String?, params: MutableMap<String, String>?) {
        sendReport(params, 2, false, eventId)
    }

    override fun trackPage(topic: String?, params: MutableMap<String, String>?) {
        sendReport(params, 2, true, topic)
    }

    private fun sendReport(
        params: MutableMap<String, String>?,
        @EReportVersion reportVersion: Int,
        instantFlag: Boolean,
        topic: String?
    ) {
        // Null or empty maps are dropped without a report.
        if (params.isNullOrEmpty()) return
        // Keys are written into the caller's own map, so trackPage("home", {a=1}) leaves it as
        // {a=1, instant_flag=1, report_version=2, topic=home}.
        try {
            if (instantFlag) {
                params["instant_flag"] = "1"
            }
            // A report_version or topic the caller already set is overwritten; an existing
            // instant_flag stays when instantFlag is false.
            params["report_version"] = reportVersion.toString()
            if (topic != null) {
                params["topic"] = topic
            }

            EventOffers.offerParams(EventDispatcher.getInstance(), params)
        } catch (e: UnsupportedOperationException) {
            // 传入的 Map 不可修改时, 复制一份再写入
            val newParams = mutableMapOf<String, String>()
            // Tags are written after the copy, so they replace any same-named keys from the
            // caller, as in the first branch.
            newParams.putAll(params)
            if (instantFlag) {
                newParams["instant_flag"] = "1"
            }
            newParams["report_version"] = reportVersion.toString()
            if (topic != null) {
                newParams["topic"] = topic
            }
            EventOffers.offerParams(EventDispatcher.getInstance(), newParams)
        }
    }

    override fun onPageStart(eventId: String) {
        // The id is sent with a leading comma, e.g. "home" becomes ",home".
        EventOffers.offerEvent(EventDispatcher.getInstance(), ",$eventId")
    }

    override fun setConfig(options: UBTOptions) {
        UbtConfig.getInstance().setConfig(options)
    }

    override fun onPageEnd(action: String) {
        // Uses the same String/RunTimeEntity lookup as the foreground handler; when nothing
        // matches, the action is ignored.
        val find = DataProviderManager.getInstance().providerList.find { provider ->
            val typeArray = ProviderTypes.getProviderType(provider) ?: return@find false
            if (typeArray.size < 2) return@find false
            val keyType = ProviderTypes.toRawClass(typeArray[0])
            val valueType = ProviderTypes.toRawClass(typeArray[1])
            if (keyType == null || valueType == null) return@find false
            String::class.java.isAssignableFrom(keyType) && RunTimeEntity::class.java.isAssignableFrom(
                valueType
            )
        }
        find?.handle(action)
    }

    /**
     * 在线程池中执行启动任务
     */
    private fun runUploadTask() {
        // Runs on ExecutorManager's pool, separate from the ThreadPoolHelper used for database
        // writes.
        val worker: Runnable = VersionCompensation()
        ExecutorManager.describe().execute(worker)
    }

    /**
     * 释放采集器
     */
    private fun release() {
        // The page-end action is handed off before the receiver is removed and the worker paused.
        onPageEnd("gotobk")
        // Only a receiver that flush registered is removed; the field is cleared at the end so the
        // next flush registers a new one.
        networkReceiver?.let {
            GlobalConfigManager.getInstance().context.unregisterReceiver(it)
        }
        WorkerManager.getInstance().pauseWorker()
        // The collector is found by EventMessageVo and DataBatch type arguments and released only
        // if it really is an EventDataCollector.
        val provider =
            DataProviderManager.getInstance().providerList.find { provider ->
                val typeArray = ProviderTypes.getProviderType(provider) ?: return@find false
                if (typeArray.size < 2) return@find false
                val keyType = ProviderTypes.toRawClass(typeArray[0])
                val valueType = ProviderTypes.toRawClass(typeArray[1])
                if (keyType == null || valueType == null) return@find false
                EventMessageVo::class.java.isAssignableFrom(keyType) && DataBatch::class.java.isAssignableFrom(
                    valueType
                )

            }
        if (provider is EventDataCollector) {
            provider.release()
        }
        networkReceiver = null
    }

    private fun saveRunTime() {
        // The span is cut to whole seconds: launch 10000 and background 75500 give 65, and a
        // stored "12" becomes "12,65".
        val diff = backgroundTimestamp - launchTime
        val appRunTimes = SpHelper.getInstance().get("commonappRunTime")
        val newAppRunTimes: String
        if (TextUtils.isEmpty(appRunTimes)) {
            newAppRunTimes = (diff / 1000).toString()
        } else {
            // Once the stored string is longer than 10240 characters, new spans are dropped
            // instead of appended.
            if (appRunTimes!!.length > 10240) return
            newAppRunTimes = appRunTimes + "," + (diff / 1000)
        }
        SpHelper.getInstance().put("commonappRunTime", newAppRunTimes)
    }

    private fun registerNetworkReceiver() {
        // The null check keeps the receiver from being registered twice; it listens for Wi-Fi
        // state, Wi-Fi network and connectivity changes.
        if (networkReceiver == null) {
            networkReceiver = NetWorkConnectReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            GlobalConfigManager.getInstance().context.registerReceiver(networkReceiver, intentFilter)
        }
    }

    companion object {
        @JvmStatic
        val instance: UBTBasicProtocolImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UBTBasicProtocolImpl()
        }
    }
}
