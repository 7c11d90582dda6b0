/*
 * Holds one business event message. Assigning params builds a new map: a timestamp entry, an
 * action from the highest-priority RunTimeEntity provider, and every caller entry whose key and
 * value are non-empty. That map is cached as JSON in jsonStr and stored, and topic, type and
 * pageName are read from it. A numeric report_version entry replaces the reported version and is
 * removed from the stored map. isInstant and isDirty only inspect the stored map.
 */
package com.solrato.core.ubt.model

import android.support.v4.util.ArrayMap
import android.text.TextUtils

import com.solrato.core.ubt.utils.JsonCodec
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.device.RunTimeEntity
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes

/**
 * 此类不是线程安全的, 它的线程安全性必须靠使用者的使用方式.
 */
open class BusinessMessageVo : AMessageVo {
    /**
     * The Topic.
     */
    var topic: String? = null

    var type: String? = null
    var pageName: String? = null
    open var params: Map<String, String>? = null
        set(value) {
            // A null or empty map is stored unchanged, and jsonStr, topic, type and pageName keep
            // the values from the previous assignment.
            if (value == null || value.isEmpty()) {
                field = value
                return
            }
            val newParams = transformMaps(value)
            if (newParams.isNotEmpty()) {
                // jsonStr is written before the field, so the JSON and the stored map describe the
                // same transformed entries.
                jsonStr = JsonCodec.encode<Any>(newParams)
            }
            field = newParams
        }

    constructor() : super(0)

    fun isInstant(): Boolean {
        // Only the presence of the key matters; its value is ignored.
        return params != null && params!!.containsKey("instant_flag")
    }

    override fun isDirty(): Boolean {
        // A null params, or params without the configured flag key, counts as dirty.
        return params == null || !params!!.containsKey(UbtConfig.getInstance().dirtyFlagKey)
    }

    /**
     * This report version is only for ubt internal use!
     * Which means it will be take off from param which will be reported.
     */
    private var reportVersion = 3

    /**
     * Stays 3 unless some params assignment carried a numeric report_version.
     */
    override fun reportVersion(): Int = reportVersion

    private fun transformMaps(params: Map<String, String>): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        map[""] = System.currentTimeMillis().toString()

        // Keeps providers whose second type argument resolves to RunTimeEntity or a subclass.
        // Providers with fewer than two type arguments, or an unresolved class, are dropped.
        val runTimeEntities = DataProviderManager.getInstance().providerList.filter { provider ->
            val types = ProviderTypes.getProviderType(provider) ?: return@filter false
            if (types.size < 2) {
                return@filter false
            }

            /*
                target [0]=[key], [1]=[value]
             */
            val value = ProviderTypes.toRawClass(types[1]) ?: return@filter false
            RunTimeEntity::class.java.isAssignableFrom(value)
        }

        // With no matching provider, or a null action, _action becomes "error". A caller entry
        // named _action still overrides it, because caller entries are copied afterwards.
        val action = runTimeEntities.maxByOrNull { it.priority }?.value as RunTimeEntity?
        map["_action"] = action?.action ?: "error"

        for (entry in params) {
            if (!TextUtils.isEmpty(entry.key) && !TextUtils.isEmpty(entry.value)) {
                map[entry.key] = entry.value
            }
        }

        // Reads the original params, so "4" sets reportVersion to 4 and removes the key. A value
        // like "abc" leaves the version unchanged and keeps the entry.
        params["report_version"]?.toIntOrNull()?.let {
            this.reportVersion = it
            map.remove("report_version")
        }

        // These are read from the filtered map, so an empty input value gives null here.
        topic = map["topic"]
        type = map["type"]
        pageName = map["page_name"]
        return map
    }
}
