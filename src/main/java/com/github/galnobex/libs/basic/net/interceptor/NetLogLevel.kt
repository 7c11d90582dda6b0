package com.github.galnobex.libs.basic.net.interceptor

/**
 * How much HttpLogInterceptor writes: 1 the request line, 2 with headers, 3 with text bodies.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class NetLogLevel
