/*
 * Gathers app debug events (lifecycle callbacks, API calls, page routes, reports, H5 and general
 * messages) into typed LogEntry records. It hands them to the first registered data provider that
 * takes a LogEntry and returns an Observable. The constructor registers the filter and
 * LogRepository with the provider manager and restores the on/off switch from preferences. The
 * matching provider is looked up on the first write or file request and then cached. getLogFiles
 * returns the log directory from that provider, and getFileType labels a log file by the folder it
 * sits in.
 */
package com.github.galnobex.libs.basic.debug

import android.text.TextUtils
import android.util.Log
import com.github.galnobex.libs.basic.queue.DebugFilter
import com.github.galnobex.libs.utils.SpHelper
import com.solrato.middle.provider.DataProvider
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes
import io.reactivex.Observable
import java.io.File

class DebugCommon {

    companion object {

        /**
         * Created once on first access, under a lock, so the provider registrations in init run
         * only one time.
         */
        @JvmStatic
        val instance: DebugCommon by lazy(LazyThreadSafetyMode.SYNCHRONIZED, {
            DebugCommon()
        })

        @JvmStatic
        fun getInstance4(): DebugCommon = instance

    }

    private var repository: DataProvider<LogEntry, Observable<File>>? = null

    /**
     * Lower bound for maxSize: 200 KiB, which is 204800 bytes.
     */
    val minSize: Long = 200L * 1024

    var maxSize: Long = 1000L * 1024
        set(size) {
            if (size < minSize) {
                if ((field <= minSize)) {
                    field = minSize * 5
                }
            } else {
                field = size
            }
        }

    /**
     * Gates writeLog when forceEnable is false; init overwrites it from preferences, with true as
     * the default.
     */
    private var enabled: Boolean = true

    init {
        // Both registrations happen in the constructor, before the first repository lookup in
        // writeLog or getLogFiles.
        val registerResult = DataProviderManager.getInstance().register(DebugFilter())
        Log.i("LOG_FILE", "==> Debug Repository register result:[${registerResult}]")
        val registerResult2 = DataProviderManager.getInstance().register(LogRepository())
        Log.i("LOG_FILE", "==> Debug Repository register result:[${registerResult2}]")
        enabled = SpHelper.getInstance().getBoolean("key_sp_debu_close", true)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
        SpHelper.getInstance().putBoolean("key_sp_debu_close", enable)
        // Passes forceEnable so the switch is logged even when it turns logging off.
        writeLog("log", "Debug Common change open:" + enable, 73, true)
    }

    /**
     * Each lifecycle helper logs "SimpleName onX" as a router event, for example "MainActivity
     * onCreate"; a null receiver logs nothing.
     */
    fun logCreate(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onCreate")
    }

    fun logResume(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onResume")
    }

    fun logStart(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onStart")
    }

    fun logPause(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onPause")
    }

    fun logRestart(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onReStart")
    }

    fun logStop(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onStop")
    }

    fun logDestroy(any: Any?) {
        if (null == any) return
        logRouter(any.javaClass.simpleName + " onDestroy")
    }


    fun logRouter(event: String) {
        // Empty events are dropped here, while writeLog itself drops only null messages.
        if (TextUtils.isEmpty(event)) return
        writeLogDefault("router", event, -1)
    }

    /**
     * This helper and the ones below pass level -1; only logLeveled passes a level chosen by the
     * caller.
     */
    fun logApi(message: String?) {
        writeLogDefault("api", message, -1)
    }

    fun logMessage(message: String?) {
        writeLogDefault("log", message, -1)
    }

    fun logLeveled(@EDebugLevel level: Int, message: String?) {
        writeLogDefault("log", message, level)
    }

    fun logReport(message: String?) {
        writeLogDefault("report", message, -1)
    }

    fun logH5(message: String?) {
        writeLogDefault("h5_log", message, -1)
    }


    /**
     * Property form of getLogFiles, exposed to Java as logFiles().
     */
    val logFiles: Observable<File>
        @JvmName("logFiles") get() = getLogFiles()

    @Suppress("UNCHECKED_CAST")
    fun getLogFiles(): Observable<File> {
        // Same lazy lookup as in writeLog; whichever method runs first caches the provider for
        // both.
        if (null == repository) {
            // first provider that takes a LogEntry and returns an Observable
            repository = DataProviderManager.getInstance().getProviderList().firstOrNull {
                val providerType = ProviderTypes.getProviderType(it)
                providerType != null && providerType.size >= 2 && run {
                    val paramClass = ProviderTypes.toRawClass(providerType[0])
                    val returnClass = ProviderTypes.toRawClass(providerType[1])
                    paramClass != null && returnClass != null
                            && LogEntry::class.java.isAssignableFrom(paramClass)
                            && Observable::class.java.isAssignableFrom(returnClass)
                }
            } as DataProvider<LogEntry, Observable<File>>?
        }
        if (null != repository) {
            val result = repository!!.provide()
            if (null != result) {
                return result
            }
        }
        // If no provider matches, or the provider returns null, callers get an error stream
        // instead of null.
        return Observable.error(NullPointerException("数仓实现异常"))
    }

    @EDebugType
    fun getFileType(file: File): String? {
        // The type depends only on how the parent folder's name ends: for example, .../api/x.log
        // gives user_api_json, and any other folder falls back to app_log_json.
        if (!file.exists()) return null
        val path = file.parent
        return if (path.endsWith("api")) {
            "user_api_json"
        } else if (path.endsWith("h5_log")) {
            "h5_log_json"
        } else if (path.endsWith("report")) {
            "user_behavior_json"
        } else if (path.endsWith("router")) {
            "user_page_json"
        } else {
            "app_log_json"
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun writeLog(@EDebugType type: String, message: String?, @EDebugLevel level: Int, forceEnable: Boolean) {
        // Null messages are discarded; while logging is disabled, only forced writes get through.
        if (null == message) return
        if (!forceEnable) {
            if (!enabled) return
        }
        if (null == repository) {
            // first provider that takes a LogEntry and returns an Observable
            repository = DataProviderManager.getInstance().getProviderList().firstOrNull {
                val providerType = ProviderTypes.getProviderType(it)
                providerType != null && providerType.size >= 2 && run {
                    val paramClass = ProviderTypes.toRawClass(providerType[0])
                    val returnClass = ProviderTypes.toRawClass(providerType[1])
                    paramClass != null && returnClass != null
                            && LogEntry::class.java.isAssignableFrom(paramClass)
                            && Observable::class.java.isAssignableFrom(returnClass)
                }
            } as DataProvider<LogEntry, Observable<File>>?
        }
        // If no provider matched, the entry is dropped, and the lookup runs again on the next
        // write.
        if (null != repository) {
            repository!!.accept(LogEntry(type, level, message))
        }
    }

    private fun writeLogDefault(@EDebugType type: String, message: String?, @EDebugLevel level: Int) {
        writeLog(type, message, level, false)
    }


}
