/*
 * Holds the process-wide log switch and top-level functions that write through android.util.Log.
 * Verbose, debug and info calls check Logger.instance.isEnabled on each call; warning and error
 * calls never check it. Messages go through text(), so a null message prints as "null", and a null
 * or empty tag falls back to RDLogger. The String extensions that take a message use the receiver
 * as the tag, while the no-argument ones use it as the message.
 */
@file:JvmName("LoggerKt")

package com.github.galnobex.libs.utils.log

import android.util.Log

private const val DEFAULT_TAG = "RDLogger"

/**
 * Whether the library's debug and info lines are written; warnings and errors always are.
 */
class LoggerOptions(val enabled: Boolean)

class Logger private constructor() {

    /**
     * The field is volatile, so a change made on one thread is seen by logging on any other thread
     * without locking.
     */
    @Volatile
    var options: LoggerOptions = LoggerOptions(true)
        private set

    val isEnabled: Boolean
        get() = options.enabled

    fun changeLoggerOptions(options: LoggerOptions) {
        this.options = options
    }

    companion object {
        /**
         * The instance is created on first use under a lock, so every caller gets the same one.
         */
        @JvmStatic
        val instance: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Logger() }
    }
}

/**
 * Gives a class its own log tag, its simple name.
 */
interface RDLogger {
    val loggerTAG: String
        get() = javaClass.simpleName
}

private fun text(msg: Any?): String = msg?.toString() ?: "null"

private fun tagOf(tag: String?): String = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag

fun v(tag: String?, msg: Any?) {
    if (Logger.instance.isEnabled) Log.v(tagOf(tag), text(msg))
}

fun d(msg: Any?) = d(DEFAULT_TAG, msg)

fun d(tag: String?, msg: Any?) {
    if (Logger.instance.isEnabled) Log.d(tagOf(tag), text(msg))
}

fun i(msg: Any?) = i(DEFAULT_TAG, msg)

fun i(tag: String?, msg: Any?) {
    if (Logger.instance.isEnabled) Log.i(tagOf(tag), text(msg))
}

/**
 * A Throwable is passed whole so Log prints its stack trace; anything else is turned into text.
 */
fun w(msg: Any?) {
    if (msg is Throwable) Log.w(DEFAULT_TAG, msg) else Log.w(DEFAULT_TAG, text(msg))
}

fun w(tag: String?, msg: Any?) {
    Log.w(tagOf(tag), text(msg))
}

fun w(msg: String?, t: Throwable?) {
    Log.w(DEFAULT_TAG, text(msg), t)
}

fun e(tag: String?, msg: Any?) {
    Log.e(tagOf(tag), text(msg))
}

fun e(tag: String?, msg: Any?, t: Throwable?) {
    Log.e(tagOf(tag), text(msg), t)
}

fun error(msg: String?, t: Throwable?) {
    Log.e(DEFAULT_TAG, text(msg), t)
}

fun error(t: Throwable) {
    Log.e(DEFAULT_TAG, text(t.message), t)
}

@JvmName("dWithTag")
fun String.d(msg: Any?) = d(this, msg)

@JvmName("iWithTag")
fun String.i(msg: Any?) = i(this, msg)

@JvmName("wWithTag")
fun String.w(msg: Any?) = w(this, msg)

@JvmName("wWithTag")
fun String.w(msg: Any?, t: Throwable?) {
    Log.w(tagOf(this), text(msg), t)
}

@JvmName("eWithTag")
fun String.e(msg: Any?, t: Throwable? = null) = e(this, msg, t)

/**
 * The string itself as a line with the default tag.
 */
fun String.d() = d(DEFAULT_TAG, this)

fun String.i() = i(DEFAULT_TAG, this)

fun String.w() = w(DEFAULT_TAG, this)
