/*
 * Keeps the latest LocationVO in memory as a DataProvider with the highest possible priority;
 * setData overwrites the value and always returns false.
 */
package com.solrato.core.location

import com.solrato.middle.provider.DataProvider
import com.solrato.protocol.location.LocationVO

class LocationHolder : DataProvider<LocationVO, LocationVO> {
    private var location: LocationVO?=null

    override fun setData(data: LocationVO):Boolean {
        location = data
        return false
    }

    override fun getData(): LocationVO? {
        return location
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }
}
