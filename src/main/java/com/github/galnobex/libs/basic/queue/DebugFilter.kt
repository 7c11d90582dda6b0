/*
 * Data provider that accepts every value, null included, and always returns the same DebugQueue
 * instance as its tracker.
 */
package com.github.galnobex.libs.basic.queue

import com.github.galnobex.libs.basic.debug.DebugQueue
import com.solrato.middle.provider.DataProvider

class DebugFilter : DataProvider<String, DebugQueue> {


    private val mTracker: DebugQueue = DebugQueue()

    override fun getTracker(): DebugQueue = mTracker

    override fun accept(t: String?): Boolean = true
}
