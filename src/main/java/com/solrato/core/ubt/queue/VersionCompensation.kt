/*
 * Performs a one-time hand-over of data left in the app's default SharedPreferences: it reads one
 * stored string, wraps it in a CompensationMessageVo and sends it through UbtReportTask. A
 * persistent flag in SpHelper marks completion, so once that flag is set every later run returns
 * at once. The flag is set immediately when the old preference file is 10 MB or larger; otherwise
 * it is set only from the report task's completion Action. When the string is empty, no flag is
 * set, so the check repeats on a later run. Each outcome also emits a KPI event through
 * EventOffers.
 */
package com.solrato.core.ubt.queue

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.github.galnobex.libs.basic.warn.ErrorReport
import com.github.galnobex.libs.basic.executor.ExecutorManager
import com.github.galnobex.libs.utils.app.AppInitializer
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.log.i
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.CompensationMessageVo
import com.solrato.core.ubt.service.consumer.UbtReportTask
import com.solrato.core.ubt.service.registry.EventOffers
import com.solrato.core.ubt.service.registry.QueueDispatcher

import io.reactivex.functions.Action

import java.io.File

/**
 * 版本补偿器
 */
class VersionCompensation : Runnable {

    override fun run() {
        if (SpHelper.getInstance().getBoolean("KEY_VERSION_FLAG_V2", false)) {
            return
        }

        val appInitializer = AppInitializer.getInstance()
        val context = appInitializer.context
        if (context != null) {
            try {
                val spFile = getSpFile(context)
                // A missing file yields -1, which is below the threshold and is reported as ext2
                // in the KPI event.
                val sourceLength= spFile?.length() ?: -1L
                //1.首先判断是否过大(10MB)
                if (sourceLength >= 10 * 1024 * 1024) {
                    SpHelper.getInstance().putBoolean("KEY_VERSION_FLAG_V2", true)
                    ErrorReport.getInstanceLazy().report(OutOfMemoryError("采集SDK版本补偿警告，旧版本sdk-SP文件["+spFile?.absolutePath+"]容量["+sourceLength +"B]超过阈值["+(10 * 1024 * 1024)+"B]"))
                    reportKpi(-1,sourceLength)
                    return
                }
                // The default preferences file is named after the package name, which matches the
                // file that getSpFile measures.
                val compensationString = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString("commoninnotechParam", "")
                if (compensationString != null && !TextUtils.isEmpty(compensationString)) {
                    i("==> version compensation trigger length:["+compensationString.length+"],SPFile:["+sourceLength+"-"+spFile?.absolutePath+"]")
                    val compensationVo = CompensationMessageVo()
                    compensationVo.jsonStr = compensationString

                    val sourceLength2 = compensationString.length
                    ExecutorManager.getInstance().execute(UbtReportTask(compensationVo, Action {
                        // Mark done
                        SpHelper.getInstance().putBoolean("KEY_VERSION_FLAG_V2", true)
                        // ext1 carries the string length and ext2 the file size; the -1 passed for
                        // ext1 in the other branches marks that nothing was sent.
                        reportKpi(sourceLength2, sourceLength)
                    }))
                } else {
                    i("==> version compensation find is Null")
                    reportKpi(-1,sourceLength)
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    private fun reportKpi(length:Int,sourceLength: Long) {
        // The KPI map uses the configured kpiKey with the current epoch milliseconds as its value,
        // plus a fixed type tag.
        EventOffers.offerParams(QueueDispatcher.getInstance(), mutableMapOf(UbtConfig.getInstance().kpiKey to System.currentTimeMillis().toString(),"type" to "sdk_kpi", "ext1" to length.toString(), "ext2" to sourceLength.toString()))
    }

    private fun getSpFile(context: Context): File? {
        val fileDir = File(ContextCompat.getDataDir(context), "shared_prefs");
        if (!fileDir.exists()) {
            return null
        }
        val sharedPreferencesFile = File(fileDir, context.packageName + ".xml")
        if (!sharedPreferencesFile.exists()) {
            return null
        }
        return sharedPreferencesFile
    }

    companion object
}
