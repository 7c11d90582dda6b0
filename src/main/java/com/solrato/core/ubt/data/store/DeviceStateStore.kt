/*
 * Holds one DeviceIdEntity that starts with an empty id and copies in the id of each non-null
 * update; a null update returns false and keeps the current id.
 */
package com.solrato.core.ubt.data.store

import com.solrato.core.ubt.model.device.DeviceIdEntity
import com.solrato.middle.provider.DataProvider

class DeviceStateStore : DataProvider<DeviceIdEntity, DeviceIdEntity> {
    private var deviceId = DeviceIdEntity("")

    override fun update(value: DeviceIdEntity?): Boolean {
        var result = false
        value?.let {
            deviceId.id = it.id
            result = true
        }
        return result
    }

    override fun getValue(): DeviceIdEntity {
        return deviceId
    }
}
