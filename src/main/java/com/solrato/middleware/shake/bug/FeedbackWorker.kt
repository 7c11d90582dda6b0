package com.solrato.middleware.shake.bug

import android.os.Process
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList

/**
 * While the feedback screen is open, keeps the app's latest log lines (at most [MAX_LINES]) so
 * they can be sent with the feedback. interrupt stops reading; finish drops what was kept.
 */
internal class FeedbackWorker : Thread("Feedback_Log") {

    companion object {
        private const val MAX_LINES = 500
    }

    private val lines = LinkedList<String>()
    @Volatile
    private var process: java.lang.Process? = null

    /** The lines read so far, oldest first. */
    val logs: List<String>
        get() = synchronized(lines) { ArrayList(lines) }

    override fun run() {
        try {
            val logcat = Runtime.getRuntime().exec(
                arrayOf("logcat", "-v", "time", "--pid=${Process.myPid()}", "-T", MAX_LINES.toString())
            )
            process = logcat
            BufferedReader(InputStreamReader(logcat.inputStream)).use { reader ->
                while (!isInterrupted) {
                    val line = reader.readLine() ?: break
                    synchronized(lines) {
                        lines.add(line)
                        if (lines.size > MAX_LINES) lines.removeFirst()
                    }
                }
            }
        } catch (e: Exception) {
            // No log reader on this device: the feedback goes without logs.
        } finally {
            process?.destroy()
        }
    }

    override fun interrupt() {
        super.interrupt()
        process?.destroy()
    }

    fun finish() {
        synchronized(lines) { lines.clear() }
    }
}
