package com.github.galnobex.libs.basic.queue

import com.github.galnobex.libs.basic.warn.ErrorReport

/**
 * Reports a queue's trouble (a stalled consumer rebooted) as an error report, off the caller's
 * thread.
 */
class ReportTask(private val desc: String) : Runnable {
    override fun run() {
        ErrorReport.instance.report(IllegalStateException(desc))
    }
}
