package com.github.galnobex.libs.basic.debug

/**
 * One debug log line: its kind (the log folder it goes to), level (-1 when none) and text.
 */
data class LogEntry(
    @EDebugType val type: String,
    @EDebugLevel val level: Int,
    val message: String,
    val time: Long = System.currentTimeMillis()
)
