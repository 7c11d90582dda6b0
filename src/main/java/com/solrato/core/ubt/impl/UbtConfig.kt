package com.solrato.core.ubt.impl

import com.solrato.protocol.ubt.options.UBTOptions

/**
 * The reporting settings in force: where reports go, how they are signed, how the upload worker
 * batches and paces them, and what is logged. setConfig takes them over from [UBTOptions].
 */
class UbtConfig private constructor() {

    companion object {
        @get:JvmName("instanceValue")
        val instance: UbtConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UbtConfig() }

        @JvmStatic
        fun getInstance(): UbtConfig = instance
    }

    /** Report server. */
    var baseUrl: String = "https://log.example/"
        private set

    /** Key the upload body is sealed with (empty: not sealed; none is configured). */
    val signKey: String = ""

    /** Param a business report must carry to count as complete. */
    val dirtyFlagKey: String = "_action"

    /** Param of the reporting library's own health events. */
    val kpiKey: String = "sdk_kpi_time"

    /** Page name for reports that name none. */
    val defaultPageName: String = "unknown"

    /** Pause of the upload worker between passes, in ms. */
    var sleepInterval: Long = 5000L
        private set

    /** Most stored events sent in one upload. */
    var batchSize: Int = 30
        private set

    /** Fewest new events worth an upload of their own. */
    var minBatch: Int = 10
        private set

    /** After this long (ms) without a full batch, whatever is stored is sent. */
    var idleTimeout: Long = 30000L
        private set

    /** Immediate retries of a failed upload. */
    val maxRetry: Int = 3

    var isLogEnabled: Boolean = false
        private set

    var connectTimeout: Long = 30000L
        private set

    var appId: String? = null
        private set

    fun isFastLogEnabled(): Boolean = isLogEnabled

    fun setConfig(options: UBTOptions?) {
        options ?: return
        isLogEnabled = options.isDebug
        connectTimeout = options.connectTimeout
        if (options.queueSize > 0) {
            batchSize = options.queueSize
            minBatch = Math.max(1, options.queueSize / 3)
        }
        if (options.flushInterval > 0) {
            sleepInterval = options.flushInterval
            idleTimeout = options.flushInterval * 6
        }
        options.serverUrl?.takeIf { it.isNotEmpty() }?.let {
            baseUrl = if (it.endsWith("/")) it else "$it/"
        }
        appId = options.appId
    }
}
