/*
 * Provider that takes LogEntry records and returns the log directory. The constructor finds the
 * highest-priority DebugQueue provider and starts a writer for it. accept then only enqueues
 * entries and leaves the file writing to that writer.
 */
package com.github.galnobex.libs.basic.debug

import com.github.galnobex.libs.utils.file.FileUtils
import com.solrato.middle.provider.DataProvider
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes
import io.reactivex.Observable
import java.io.File

/**
 * @Desc 日志写入数仓统一实现
 */
class LogRepository : DataProvider<LogEntry, Observable<File>> {

    private val queue: DebugQueue?

    init {
        val providers = DataProviderManager.getInstance().getProviderList()
        val filtered = providers.filter {
            val providerType = ProviderTypes.getProviderType(it)
            providerType != null && providerType.size >= 2 && ProviderTypes.toRawClass(providerType[1])?.let {
                DebugQueue::class.java.isAssignableFrom(it)
            } ?: false
        }

        queue = filtered.maxByOrNull {
            it.getPriority()
        }?.let {
            it.provide() as DebugQueue?
        }
        // Starts a writer for the queue at construction, before any entry is offered.
        queue?.monitorQueue()
    }

    /**
     * Returns true for any non-null entry, even when no queue was found and the entry is dropped.
     */
    override fun accept(data: LogEntry?): Boolean {
        if (null != data) {
            queue?.offer2(data)
            return true
        }
        return false
    }


    override fun provide(): Observable<File> {
        // Wraps the log_root directory from FileUtils in a one-item stream, which
        // DebugCommon.getLogFiles passes on to its callers.
        return Observable.just(FileUtils.getInstance().createDir("log_root"))
    }
}
