package com.github.galnobex.libs.basic.debug

/**
 * Level of a debug log line as the caller numbers it; -1 means none given.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE
)
annotation class EDebugLevel
