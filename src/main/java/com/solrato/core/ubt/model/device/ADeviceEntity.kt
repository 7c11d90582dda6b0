/*
 * Serializes a device entity with the shared Gson instance, parses the JSON back into a map, and
 * re-encodes it after dropping some fields. The highest-priority DeviceIdEntity provider decides
 * which keys to skip, and empty string fields are dropped too. UBTController concatenates these
 * results from every ADeviceEntity provider before signing a report.
 */
package com.solrato.core.ubt.model.device

import android.support.v4.util.ArrayMap
import android.text.TextUtils

import com.github.galnobex.libs.basic.net.base.BaseEntity
import com.github.galnobex.libs.utils.JsonUtils
import com.github.galnobex.libs.utils.GsonHolder
import com.github.galnobex.libs.utils.log.w
import com.google.gson.reflect.TypeToken
import com.solrato.core.ubt.utils.JsonCodec
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes

abstract class ADeviceEntity : BaseEntity() {

    open fun get(): String {
        // A serialization failure is logged and leaves json null, and that null is still passed on
        // to JsonUtils.fromJson.
        val json = try {
            GsonHolder.getInstance().toJson(this)
        } catch (e: Exception) {
            w("Object To Json something crashed", e)
            null
        }
        val allMap = JsonUtils.fromJson<ArrayMap<String, *>>(json, object : TypeToken<ArrayMap<String, *>>() {

        }.type)

        // Keeps providers whose second type argument resolves to DeviceIdEntity or a subclass.
        // Providers with fewer than two type arguments are dropped.
        val deviceIdEntities = DataProviderManager.getInstance().providerList.filter { provider ->
            val types = ProviderTypes.getProviderType(provider) ?: return@filter false
            if (types.size < 2) {
                return@filter false
            }

            /*
                target [0]=[key], [1]=[value]
             */
            val value = ProviderTypes.toRawClass(types[1]) ?: return@filter false
            DeviceIdEntity::class.java.isAssignableFrom(value)
        }
        // With no matching provider, entity is null and shouldSkip removes nothing.
        val entity = deviceIdEntities.maxByOrNull { it.priority }?.value as DeviceIdEntity?
        return JsonCodec.encode<Any>(allMap.filterNot { map ->
            val shouldSkip = entity?.shouldSkip(map.key) ?: false
            if (shouldSkip) {
                return@filterNot true
            }
            // Only empty strings are dropped; numbers, booleans and nested values always stay. For
            // example, {"a":"","b":28} becomes {"b":28} when no key is skipped.
            if (map.value is String) {
                val str = map.value as? String ?: ""
                if (TextUtils.isEmpty(str)) {
                    return@filterNot true
                }
            } else {
                return@filterNot false
            }
            return@filterNot false
        })

    }
}
