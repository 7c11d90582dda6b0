/*
 * Holds LocationOptions in memory and mirrors them into SpHelper storage under one fixed key, so
 * the options loaded in init survive a process restart. setData updates memory first, then
 * serializes the options with Gson and writes the JSON. getData only reads the in-memory copy.
 */
package com.solrato.core.location

import com.github.galnobex.libs.utils.GsonHolder
import com.github.galnobex.libs.utils.JsonUtils
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.log.w
import com.solrato.middle.provider.DataProvider
import com.solrato.protocol.location.LocationOptions

class LocationOptionsStore : DataProvider<LocationOptions, LocationOptions> {
    private var options: LocationOptions?

    init {
        options = JsonUtils.fromJson(SpHelper.getInstance().getString("KEY_OPTIONS_SP"), LocationOptions::class.java)
    }

    /**
     * Null input returns false and leaves both the cached and the stored options untouched.
     */
    override fun setData(data: LocationOptions?): Boolean {
        return if (data != null) {
            options = data
            val spHelper = SpHelper.getInstance()
            val current = options
            var json: String? = null
            if (current != null) {
                try {
                    json = GsonHolder.getInstance().toJson(current)
                } catch (e: Exception) {
                    w("Object To Json something crashed", e)
                }
            }
            // If serialization throws, json stays null and that null is what gets written.
            spHelper.putString("KEY_OPTIONS_SP", json)
            true
        } else {
            false
        }
    }

    override fun getData(): LocationOptions? {
        return options
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }

    companion object
}
