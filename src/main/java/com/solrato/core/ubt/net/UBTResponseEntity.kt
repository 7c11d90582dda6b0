package com.solrato.core.ubt.net

/**
 * The report server's answer: code 0 is success; it also hands out the blacklist of apps (ba), its
 * versions (bv, buv) and the id the device is known by (bu).
 */
class UBTResponseEntity {
    var code: Int = -1
    var message: String? = null
    var ba: String? = null
    var bv: String? = null
    var buv: String? = null
    var bu: String? = null
}
