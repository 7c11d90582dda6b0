package com.github.galnobex.libs.basic.debug

/**
 * Kinds of debug log: "router", "api", "log", "report", "h5_log"; for files the matching
 * upload types ("user_page_json", "user_api_json", "app_log_json", "user_behavior_json",
 * "h5_log_json").
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE
)
annotation class EDebugType
