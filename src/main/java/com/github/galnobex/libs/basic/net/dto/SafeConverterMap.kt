package com.github.galnobex.libs.basic.net.dto

/**
 * The success-data mapper under the name BaseRequest uses.
 */
typealias SafeConverterMap<DATA, R> = SuccessDataMapper<DATA, R>
