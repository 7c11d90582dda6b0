package com.solrato.protocol.ubt.options

/**
 * The reporting settings under the name the Kotlin side imports; one class with
 * [com.solrato.protocol.ubt.config.UBTOptions].
 */
typealias UBTOptions = com.solrato.protocol.ubt.config.UBTOptions
