/*
 * OkHttp interceptor that logs each call at a level chosen at construction. Any level above 0 logs
 * the start and end lines, level 2 and up also logs headers, and exactly 3 also logs bodies whose
 * media type looks textual. When printLevel is 0 or less, or PropertyConfig reports a production
 * build, the request passes through unlogged. Request logging runs before the chain proceeds and
 * response logging runs after, with the elapsed time measured between them. Exceptions while
 * logging are caught, so they do not stop the call.
 */
package com.github.galnobex.libs.basic.net.interceptor

import com.github.galnobex.libs.utils.config.PropertyConfig
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.d
import com.github.galnobex.libs.utils.log.error
import com.github.galnobex.libs.utils.log.w
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Description: Http日志打印
 *
 * @param tag log_tag
 * @param printLevel Http请求及响应日志的输出级别
 */
class HttpLogInterceptor(
    private val tag: String,
    @NetLogLevel private var printLevel: Int
) : RDLogger, Interceptor {

    companion object {
        const val TAG = "HTTP_RESPONSE"
    }

    /**
     * Fallback charset for bodies whose content type names none.
     */
    private val charset = Charset.forName("UTF-8")

    override val loggerTAG: String
        get() = tag

    /**
     * Level 0 makes isLoggable false, so an instance built this way logs nothing.
     */
    constructor() : this(TAG, 0)

    constructor(@NetLogLevel level: Int) : this(TAG, level)

    @Throws(IOException::class, NullPointerException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        // A null chain fails at once with a message, instead of failing at a later dereference.
        if (chain == null) {
            throw NullPointerException("HTTP FAILED: request chain is NULL")
        }
        val request = chain.request()
        if (!isLoggable()) {
            return chain.proceed(request)
        }

        logRequest(request)

        // Timing starts after request logging, so tookMs covers only the rest of the chain and the
        // network.
        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        return logResponse(response, startTime)
    }

    /**
     * @return 是否开启打印日志
     */
    private fun isLoggable(): Boolean = printLevel > 0
            && PropertyConfig.instance.isProduct().not()

    private fun logRequest(request: Request) {
        logLine("--> ${request.method()} ${request.url()}")
        try {
            // Level 1 stops after the start line and level 2 adds headers; only exactly 3 reaches
            // bodies, so 4 or more behaves like 2.
            if (printLevel >= 2) {
                val headers = request.headers()
                val headerLineCount = headers.size()
                (0 until headerLineCount).forEach { i ->
                    logLine("\t${headers.name(i)}:${headers.value(i)}")
                }

                if (printLevel == 3) {
                    val body = request.body()
                    body?.let {
                        if (isTextual(body.contentType())) {
                            logRequestBody(request)
                        } else {
                            logLine("\tbody: maybe [file part] , too large too print , ignored!")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            error(e.message, e)
        } finally {
            // Printed in finally, so each request block is closed even if header or body logging
            // threw.
            logLine("--> END ${request.method()}")
        }
    }

    /**
     * A null message prints as the word null, and passing debug as false switches to the warning
     * logger.
     */
    private fun logLine(log: String?, debug: Boolean = true) {
        if (debug) {
            d(loggerTAG, log ?: "null")
        } else {
            w(loggerTAG, log ?: "null")
        }
    }

    private fun logResponse(response: Response, startNs: Long): Response {
        // toMillis truncates, so 1,999,999 ns logs as 1ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        // Non-2xx responses go through w instead of d, so a 404, for example, prints every line as
        // a warning.
        val debug = response.isSuccessful
        logLine("--> ${response.code()} ${response.message()} ${response.request().url()} (${tookMs})ms", debug)
        try {
            if (printLevel >= 2) {
                val headers = response.headers()
                val headerCount = headers.size()
                (0 until headerCount).forEach { i -> logLine("\t${headers.name(i)}:${headers.value(i)}", debug) }
                // hasBody skips responses that OkHttp treats as having no body, such as replies to
                // HEAD, before the body is touched.
                if (printLevel == 3 && HttpHeaders.hasBody(response)) {
                    response.body()?.let { responseBody ->
                        if (isTextual(responseBody.contentType())) {
                            logResponseBody(responseBody, debug)
                        } else {
                            logLine("\tbody: maybe [file part] , too large too print , ignored!", debug)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            error(e.message, e)
        } finally {
            logLine("--> END HTTP", debug)
        }

        return response
    }

    private fun logRequestBody(request: Request) {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            val body = copy.body() ?: return
            // writeTo serialises the body into a local buffer so it can be read back as text.
            body.writeTo(buffer)
            val charset = charset
            val contentType = body.contentType()
            // With UTF-8 passed as the fallback, charset() returns it when the media type names
            // none, as for application/json with no charset parameter.
            val encoding = if (contentType != null) contentType.charset(charset)!! else charset
            logLine("\tbody:${buffer.readString(encoding)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logResponseBody(value: ResponseBody, debug: Boolean) {
        try {
            val source = value.source()
            //Buffer的clone方法，深复制Buffer对象，与当前的Buffer共享同一个Segment链表，解决了扩容问题
            //但是须如后续使用本方法，必须request(long)下，否则无法获取源body对象完成深复制
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer()

            val charset = charset
            val contentType = value.contentType()
            val encoding = if (contentType != null) contentType.charset(charset) ?: charset else charset
            // Reading the clone leaves the buffered bytes in place, so whoever receives the
            // returned response can still read its body.
            logLine("\t${buffer.clone().readString(encoding)}", debug)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param mediaType 媒体类型
     * @return 是否是[MediaType]文本
     */
    private fun isTextual(mediaType: MediaType?): Boolean {
        // A missing content type counts as non-textual, so the body is replaced by the placeholder
        // line.
        mediaType ?: return false

        if (mediaType.type() != null && "text" == mediaType.type()) {
            return true
        }
        //其他类型
        if (mediaType.subtype() != null) {
            val subtype = mediaType.subtype()!!.lowercase(Locale.getDefault())
            return subtype.contains("x-www-form-urlencoded")
                    || subtype.contains("json")
                    || subtype.contains("xml")
                    || subtype.contains("html")
        }
        return false
    }
}
