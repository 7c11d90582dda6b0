/*
 * Records the latest run-time action in one RunTimeEntity that starts as "auto"; ChannelStore
 * sends it "changeCp" after each channel merge.
 */
package com.solrato.core.ubt.data.store

import com.solrato.core.ubt.model.device.RunTimeEntity
import com.solrato.middle.provider.DataProvider

class RunTimeStore : DataProvider<String, RunTimeEntity> {
    private val runTimeEntity = RunTimeEntity("auto")

    override fun update(action: String?): Boolean {
        if (action == null) {
            // Null also clears "auto", so a later "gotoup" is accepted.
            runTimeEntity.action = "error"
            return false
        }

        // an automatic run ignores "gotoup"
        if ("gotoup" == action) {
            // From "auto", "gotoup" returns false and the action stays "auto"; after "changeCp",
            // "gotoup" is stored.
            if (runTimeEntity.action == "auto") {
                return false
            }
        }

        runTimeEntity.action = action
        return true
    }

    override fun getValue(): RunTimeEntity {
        return runTimeEntity
    }
}
