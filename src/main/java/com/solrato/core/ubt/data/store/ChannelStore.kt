/*
 * Holds one shared BusinessChannelEntity and merges incoming channel data into it. After each
 * merge it picks the first provider registered with DataProviderManager whose type arguments are
 * String and RunTimeEntity, the pair RunTimeStore declares, and sends it the action "changeCp".
 */
package com.solrato.core.ubt.data.store

import android.text.TextUtils
import com.solrato.core.ubt.model.device.BusinessChannelEntity
import com.solrato.core.ubt.model.device.RunTimeEntity
import com.solrato.middle.provider.DataProvider
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes

class ChannelStore : DataProvider<BusinessChannelEntity, BusinessChannelEntity> {
    /**
     * Mutated in place and returned by getValue, so callers holding it see later merges.
     */
    private val channelEntity = BusinessChannelEntity()

    override fun update(value: BusinessChannelEntity?): Boolean {
        var result = false
        value?.let {
            // TextUtils.isEmpty is true for null too, so blank fields never clear held values:
            // channel "" with channelId "7" keeps the old channel and sets channelId to "7".
            if (!TextUtils.isEmpty(it.channel) && channelEntity.channel != it.channel) {
                channelEntity.channel = it.channel
            }
            if (!TextUtils.isEmpty(it.channelId) && channelEntity.channelId != it.channelId) {
                channelEntity.channelId = it.channelId
            }
            if (!TextUtils.isEmpty(it.member_id) && channelEntity.member_id != it.member_id) {
                channelEntity.member_id = it.member_id
            }
            // Customer params are passed on every non-null update, without the emptiness check
            // above.
            channelEntity.changeCustomerParams(it.customerParams)

            // the provider that takes a String and holds a RunTimeEntity
            val provider = DataProviderManager.getInstance().providerList.firstOrNull {
                val types = ProviderTypes.getProviderType(it)
                // Providers reporting fewer than two type arguments are skipped, never indexed.
                if (types != null && types.size >= 2) {
                    val typeA = ProviderTypes.toRawClass(types[0])
                    val typeB = ProviderTypes.toRawClass(types[1])
                    return@firstOrNull typeA != null && typeB != null
                            && String::class.java.isAssignableFrom(typeA)
                            && RunTimeEntity::class.java.isAssignableFrom(typeB)
                }
                return@firstOrNull false
            }

            provider?.update("changeCp")

            // True means a non-null value arrived, not that a field changed; null returns false
            // untouched.
            result = true
        }
        return result
    }

    override fun getValue(): BusinessChannelEntity {
        return channelEntity
    }
}
