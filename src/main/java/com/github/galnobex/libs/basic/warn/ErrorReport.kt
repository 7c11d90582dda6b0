/*
 * Reports a caught Throwable to a DingTalk robot over HTTP and to Bugly. report drops null input.
 * It sends to DingTalk only when init has set the flag to true, and then only with a non-empty
 * access token; with an empty token it logs a warning instead. Bugly receives every non-null error
 * either way. The DingTalk path builds a text message from the error type, message, stack frames
 * and device details, turns it into JSON, and posts it through RobotService with the token as a
 * query parameter. Call init before report for the DingTalk path to run.
 */
package com.github.galnobex.libs.basic.warn

import android.os.Build
import android.text.TextUtils
import com.github.galnobex.libs.basic.net.NetApi
import com.github.galnobex.libs.basic.net.error.ApiError
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.observer.ObserverTransformers
import com.github.galnobex.libs.utils.GsonHolder
import com.github.galnobex.libs.utils.app.AppInfo
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.log.w
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver
import okhttp3.ResponseBody

class ErrorReport {
    companion object {
        @JvmStatic
        @get:JvmName("lazyInstance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ErrorReport() }

        @JvmStatic
        fun getInstance(): ErrorReport = instance

        @JvmStatic
        fun getInstance6(): ErrorReport = instance

        @JvmStatic
        fun getInstanceLazy(): ErrorReport = instance
    }

    /**
     * Both fields change only through init, and report reads them on every call, so calling init
     * again takes effect on the next report.
     */
    private var initialized = false
    private var accessToken = ""

    fun init(initialized: Boolean, accessToken: String) {
        this.initialized = initialized
        this.accessToken = accessToken
    }

    /**
     * 异常上报API
     * */
    fun report(e: Throwable?) {
        // A null error is dropped silently, so neither DingTalk nor Bugly receives anything.
        if (e == null) return

        //send error to Robot of DingDing
        if (initialized) {
            if (!TextUtils.isEmpty(accessToken)) {
                reportToDingTalk(e)
            } else {
                w("==> report to DD not init error", NullPointerException("ErrorReport has not been initialed! pls to call method 'ErrorReport#init' first!"))
            }
        }

        //send error to Bugly
        postToBugly(e)
    }

    /**
     * Post error to DingDing
     * */
    private fun reportToDingTalk(e: Throwable) {
        //print error stack
        e.printStackTrace()

        //ding talk message
        val api = NetApi.get("https://oapi.dingtalk.com", RobotService::class.java)

        //send error
        api.sendMessage(
                mapOf("access_token" to accessToken),
                mapOf(
                        //message
                        "text" to (Text(buildMessage(e)).let {
                            // If Gson throws, the failure is logged and null falls through to the
                            // elvis, so a fixed fallback text is sent in place of the message.
                            try {
                                GsonHolder.getGson().toJson(it)
                            } catch (ex: Exception) {
                                w("Object To Json something crashed", ex)
                                null
                            }
                        } ?: "解析异常"),
                        //message type
                        "msgtype" to "text"
                )
        ).compose(ObserverTransformers.ResponseTransformer(true, null))
                .compose(ObserverTransformers.SubscribeOnTransformer(true))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(LambdaObserver(
                        ResponseConsumer(),
                        ErrorDelegateController.instance.errorHandler.wrap(ErrorConsumer()),
                        EmptyAction(),
                        DisposableConsumer()
                ))
    }

    /**
     * The response body is ignored. Request failures go only to the wrapped ErrorConsumer, which
     * adds nothing of its own.
     */
    private class ResponseConsumer : Consumer<ResponseBody> {
        override fun accept(t: ResponseBody) {

        }
    }

    private open class ErrorConsumer : Consumer<ApiError> {
        override fun accept(t: ApiError) {

        }
    }

    private class EmptyAction : Action {
        override fun run() {

        }
    }

    private class DisposableConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable) {

        }
    }

    private fun buildMessage(e: Throwable): String {
        // Fills the seven %s slots in argument order, and a null e.message prints as the text
        // null. Each stack frame becomes its own line through formatElement.
        val message = String.format("异常通知\n" +
                "-----------------------------\n" +
                "异常类型：%s\n" +
                "异常内容：%s\n" +
                "堆栈信息: \n" +
                "%s\n" +
                "系统信息\n" +
                "-----------------------------\n" +
                "APP版本：%s\n" +
                "系统版本：%s\n" +
                "手机厂商：%s\n" +
                "手机型号：%s\n",
                e::class.java.simpleName,   //类型
                e.message,  //message
                e.stackTrace.joinToString("\n") { formatElement(it) }, //堆栈信息
                GlobalConfigManager.getInstance().appKey,    //APP key
                AppInfo.getOsVersion(), //系统版本
                Build.MANUFACTURER, //手机厂商
                AppInfo.getModel()  //手机型号
        )

        return message
    }

    private fun formatElement(element: StackTraceElement): String {
        return "=>${element.className}.${element.fileName}:${element.lineNumber}<="
    }

    /**
     * Upload error to bugly
     *
     * */
    private fun postToBugly(e: Throwable) {
        // Runs for every non-null error, after the DingTalk attempt, whether or not init was
        // called.
        CrashReport.postCatchedException(e)
    }
}
