/*
 * Appends batches of debug log entries to per-type, per-hour files under log_root and then trims
 * each type's folder. write() groups a batch by type and then by the hour of each entry's own
 * time, opening each file once in append mode. Each line reads "time [level] message". Because
 * write is synchronized, batches from different threads do not interleave, and the two shared
 * SimpleDateFormat instances are used by one thread at a time.
 */
package com.github.galnobex.libs.basic.debug.writer

import com.github.galnobex.libs.basic.debug.DebugCommon
import com.github.galnobex.libs.basic.debug.LogEntry
import com.github.galnobex.libs.utils.file.FileUtils
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends debug log lines to files: log_root/<type>/<yyyyMMdd_HH>.log, one file per kind and
 * hour. When a kind's folder grows past DebugCommon's maxSize, its oldest files are removed.
 */
object LogFileWriter {

    private val fileName = SimpleDateFormat("yyyyMMdd_HH", Locale.US)
    private val lineTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    @Synchronized
    fun write(entries: List<LogEntry>) {
        if (entries.isEmpty()) return
        val root = FileUtils.getInstance().createDir("log_root")
        entries.groupBy { it.type }.forEach { (type, lines) ->
            val dir = File(root, type)
            // A type whose folder cannot be made is skipped, while the other types are still
            // written.
            if (!dir.exists() && !dir.mkdirs()) return@forEach
            lines.groupBy { fileName.format(Date(it.time)) }.forEach { (name, hourLines) ->
                try {
                    FileWriter(File(dir, "$name.log"), true).use { writer ->
                        for (line in hourLines) {
                            writer.write(lineTime.format(Date(line.time)))
                            writer.write(" [")
                            writer.write(line.level.toString())
                            writer.write("] ")
                            writer.write(line.message)
                            writer.write("\n")
                        }
                    }
                } catch (e: Exception) {
                    // A failed file loses only its own lines; the other hours and types continue.
                    e.printStackTrace()
                }
            }
            trim(dir)
        }
    }

    private fun trim(dir: File) {
        // Files are sorted oldest first by modification time, and a folder that cannot be listed
        // is left alone.
        val files = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        val max = DebugCommon.instance.maxSize
        for (file in files) {
            // The oldest files are deleted until the total is at most maxSize, but the newest file
            // is never deleted. With a 10 MB maximum and files of 4, 4 and 4 MB, deleting the
            // first leaves 8 MB and the loop stops.
            if (total <= max || file == files.last()) break
            val size = file.length()
            // A failed delete leaves the total unchanged, and the loop moves on to the next file.
            if (file.delete()) total -= size
        }
    }
}
