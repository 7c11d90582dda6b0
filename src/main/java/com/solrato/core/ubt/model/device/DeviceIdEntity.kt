package com.solrato.core.ubt.model.device

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * The id the report server knows this device by ("bu"). Once it is known, the raw device id is no
 * longer sent with reports.
 */
class DeviceIdEntity(@SerializedName("bu") var id: String?) : ADeviceEntity() {

    fun shouldSkip(key: String?): Boolean = !TextUtils.isEmpty(id) && key == "did"
}
