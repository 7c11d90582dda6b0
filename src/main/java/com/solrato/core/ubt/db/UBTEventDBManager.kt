/*
 * Stores tracking events as EventDataEntity rows through a generated DAO taken once from
 * EventDbHelper's session, reached through a lazily created singleton. Reads run on the caller's
 * thread and pick rows by status: status 0 is pending, any other value counts as uploaded, and
 * both queries sort by ascending id and cap at limit. Inserts, updates and deletes are handed to
 * ThreadPoolHelper, so they return before the database changes and a query made right after may
 * not see them. When no session existed at construction, every method does nothing or returns an
 * empty list.
 */
package com.solrato.core.ubt.db

import android.text.TextUtils
import com.github.galnobex.libs.utils.log.e
import com.solrato.core.ubt.thread.ThreadPoolHelper
import com.solrato.core.ubt.model.AMessageVo
import com.solrato.lib.ubt.db.gen.EventDataEntityDao
import io.reactivex.functions.Action
import java.util.LinkedList

/**
 * ubt 事件管理器
 *
 */
class UBTEventDBManager private constructor() {

    /**
     * Resolved once when the singleton is built; being a val, a null here keeps every method inert
     * for the life of the process.
     */
    private val dao: EventDataEntityDao? = EventDbHelper.getSession()?.eventDataEntityDao

    /**
     * 查询缓存的事件状态是待上传手的
     */
    fun queryPending(limit: Int): List<EventDataEntity> {
        if (dao == null) return emptyList()
        // Returns up to limit rows with status 0, oldest id first; any query exception is logged
        // under UBT_Error and becomes an empty list, so callers never see a throw.
        return try {
            dao.queryBuilder()
                .orderAsc(EventDataEntityDao.Properties.IdProperty)
                .where(EventDataEntityDao.Properties.StatusProperty.eq(0))
                .limit(limit)
                .list() ?: emptyList()
        } catch (e: Exception) {
            e("UBT_Error", e.message.orEmpty())
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * 查询缓存的事件状态是已上传的
     */
    fun queryUploaded(limit: Int): List<EventDataEntity> {
        if (dao == null) return LinkedList()
        // A zero or negative limit returns at once without building a query.
        if (limit <= 0) return emptyList()
        return try {
            // notEq(0) means any non-zero status is treated as uploaded.
            dao.queryBuilder()
                .orderAsc(EventDataEntityDao.Properties.IdProperty)
                .where(EventDataEntityDao.Properties.StatusProperty.notEq(0))
                .limit(limit)
                .list() ?: emptyList()
        } catch (e: Exception) {
            e("UBT_Error", e.message.orEmpty())
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * 插入一条字符串数据到数据库
     */
    fun insertMessage(srcData: AMessageVo) {
        if (dao == null) return
        // Only an explicit false skips the event; a null isReportV2 is still stored.
        if (srcData.isReportV2 == false) return
        // jsonStr is read on the pool thread when the task runs, and a null or empty string stores
        // nothing.
        ThreadPoolHelper.execute(javaClass, Action {
            val json: String? = srcData.jsonStr
            if (!TextUtils.isEmpty(json)) {
                dao.saveInTx(EventDataEntity().apply { eventAttr = json })
            }
        })
    }

    /**
     * 插入数据列表到数据库
     */
    fun insertMessages(srcList: List<AMessageVo?>) {
        if (dao == null || srcList.isEmpty()) return
        ThreadPoolHelper.execute(javaClass, Action {
            // A one-element list is saved with a plain save instead of a transaction; a null
            // element or null or empty json stores nothing.
            if (srcList.isNotEmpty() == true && srcList.size == 1) {
                val element: EventDataEntity = EventDataEntity()
                val json: String? = srcList[0]?.jsonStr
                if (json == null) {
                    return@Action
                }
                if (!TextUtils.isEmpty(json)) {
                    element.eventAttr = json
                    dao.save(element)
                }
            } else {
                // Null items and empty json are skipped, so [a, null, b with empty json] writes
                // one row in a single transaction.
                val elements = LinkedList<EventDataEntity>()
                for (item in srcList) {
                    if (item == null) continue
                    val json: String? = item.jsonStr
                    if (!TextUtils.isEmpty(json)) {
                        elements.add(EventDataEntity().apply { eventAttr = json })
                    }
                }
                if (elements.isNotEmpty() == true) {
                    dao?.saveInTx(elements)
                }
            }
        })
    }

    /**
     * 更新实体列表
     */
    fun updateEntities(list: List<EventDataEntity>) {
        if (dao == null) return
        // The caller's list is read later on the pool thread, so changes made to it after this
        // call can change what gets updated.
        ThreadPoolHelper.execute(javaClass, Action {
            if (list.isNotEmpty()) {
                dao?.updateInTx(list)
            }
        })
    }

    /**
     * 删除实体列表
     */
    fun deleteEntities(list: List<EventDataEntity>) {
        if (dao == null) return
        ThreadPoolHelper.execute(javaClass, Action { dao?.deleteInTx(list) })
    }

    companion object {
        /**
         * From Java the getter is named instanceValue; getInstanceLazy returns the same object
         * through a static call.
         */
        @get:JvmName("instanceValue")
        val instance: UBTEventDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UBTEventDBManager() }

        @JvmStatic
        fun getInstanceLazy(): UBTEventDBManager = instance
    }
}
