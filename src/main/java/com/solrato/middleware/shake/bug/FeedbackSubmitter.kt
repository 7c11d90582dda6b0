/*
 * Gathers a bug report: it uploads screenshots in parallel, reads recent log files and posts an
 * encoded feedback payload. uploadImages compresses each image and sends it to the host named by
 * the bean at the same index. It zips the resulting URLs into a list of non-empty strings and
 * passes that list to submitFeedbackWithLogs. That method groups logs from the last half hour by
 * file type, adds optional extra URLs under "app_log_json", turns each list into a JSON string and
 * calls postFeedback, which builds the parameters, encodes them and posts them. Every chain
 * subscribes through subscribeWithLifecycle, which runs the work on the io scheduler and delivers
 * callbacks on the main thread.
 */
package com.solrato.middleware.shake.bug

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.github.galnobex.libs.basic.debug.DebugCommon
import com.github.galnobex.libs.basic.image.compress
import com.github.galnobex.libs.basic.net.NetApi
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO
import com.github.galnobex.libs.basic.net.error.ApiError
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.observer.ObserverUtils
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.GsonHolder
import com.github.galnobex.libs.utils.JsonUtils
import com.github.galnobex.libs.utils.app.AppInitializer
import com.github.galnobex.libs.utils.device.AppInfo
import com.github.galnobex.libs.utils.global.Initializer
import com.github.galnobex.libs.utils.lifecycle.LifecycleProvider
import com.github.galnobex.libs.utils.log.d
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import com.github.galnobex.libs.utils.network.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.solrato.lib.support.encode.EncodeUtils
import com.solrato.middleware.shake.bug.entity.TokenReviewEntity
import com.solrato.middleware.shake.bug.entity.UpImageEntity
import com.solrato.middleware.shake.common.ShakeCommon
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import java.io.File
import java.io.FileNotFoundException
import java.util.Comparator
import kotlin.io.readText
import kotlin.io.walk
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 摇一摇反馈提交器
 */
object FeedbackSubmitter {

    /**
     * 上传图片列表并提交反馈。
     */
    fun uploadImages(
        context: Context,
        message: String,
        paths: List<String>,
        logUrls: List<String>?,
        beans: List<TokenReviewEntity.DataBean.ListBean>,
        maxSize: Int,
        callback: Action?,
        onError: Consumer<ApiError>
    ) {
        //上传多个文件并发上传
        val fileObservables = mutableListOf<Observable<String>>()
        // Each path is paired with the bean at the same index. A path with no bean becomes "",
        // which the zip combiner later drops: with 3 paths and 2 beans, only the first two are
        // uploaded.
        paths.forEachIndexed { index, path ->
            var observable: Observable<String>
            if (index < beans.size) {
                val host = beans[index].host
                val form = beans[index].form
                // The bean's form is turned into JSON and parsed back as Map<String, String> to
                // give flat string form fields for the multipart request.
                val extra: String? = try {
                    GsonHolder.getGson().toJson(form)
                } catch (exception: Exception) {
                    "Object To Json something crashed".w(exception)
                    null
                }
                val params: Map<String, String> = JsonUtils.fromJson(
                    extra,
                    object : TypeToken<Map<String, String>>() {}.type
                )
                observable = uploadImage(path, host, params, maxSize)
                    .onErrorReturn {
                        DebugCommon.instance.logMessage("W/:==> upload single pic failed srcPath:$path;error:${it.message}")
                        it.printStackTrace()
                        //保证最终上传成功
                        UpImageEntity.DataBean().apply {
                            url = "error://upload_failed?reason=${it.message}"
                        }
                    }
                    .map(UploadUrlExtractor)
            } else {
                observable = Observable.just("")
            }
            // Observables are added in path order, and zipIterable keeps that order in the
            // combined list.
            fileObservables.add(observable)
        }

        //过滤上传为空字符串的图片地址
        Observable.zipIterable(fileObservables, NonEmptyStringCollector, true, 3)
            .subscribeWithLifecycle(
                onNext = Consumer<List<String>> { upImages ->
                    "==> upload File Pics ${upImages}".i()
                    // Receives only the non-empty URLs, and logUrls is passed on as the extra log
                    // URLs.
                    submitFeedbackWithLogs(
                        context,
                        message,
                        upImages,
                        logUrls,
                        callback,
                        onError
                    )
                },
                onError = ErrorDelegateController.instance.delegate.wrap(onError),
                onComplete = Functions.EMPTY_ACTION,
                onSubscribe = ObserverUtils.wrapOnSubscribe(Functions.emptyConsumer<Disposable>())
            )
    }

    //上传单个图片
    private fun uploadImage(srcPath: String, host: String, params: Map<String, String>, maxSize: Int): Observable<UpImageEntity.DataBean?> {
        // The compressed file is sent as a JPEG part named "file", with its absolute path as the
        // file name.
        return compress(File(srcPath), maxSize, false)
            .flatMap { compressFile ->
                val body = RequestBody.create(MediaType.parse("image/jpeg"), compressFile)
                //表单提交图片文件除了image其余字段需要封装到Part
                val part = MultipartBody.Part.createFormData("file", compressFile.absolutePath, body)
                // A linked map keeps the form fields in the order of params.
                val requestBodyMap = linkedMapOf<String, RequestBody>()
                if (params.isNotEmpty()) {
                    params.forEach {
                        // Entries with an empty key or an empty value are left out of the request.
                        if (!TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)) {
                            val mediaBody = RequestBody.create(MultipartBody.FORM, it.value)
                            requestBodyMap[it.key] = mediaBody
                        }
                    }
                }
                //图片上传完成需要删除临时文件
                NetApi.get("https://$host", ImageUploadApi::class.java)
                    .upload(requestBodyMap, part)
                    .map(ResponseDataExtractor)
                    .doOnNext(UploadedFileDeleter(compressFile))
            }
    }

    /**
     * 收集所有日志并提交反馈。
     */
    fun submitFeedbackWithLogs(
        context: Context,
        message: String,
        imageUrls: List<String>?,
        propUrls: List<String>?,
        callback: Action?,
        onError: Consumer<ApiError>
    ) {
        (if (propUrls.isNullOrEmpty()) {
            // Without extra URLs the collected map goes straight to JSON conversion. If collection
            // fails, the error handler below still posts feedback, with null in place of the log
            // map.
            collectLogs()
        } else {
            // zipWith against a one-item Observable emits at most one merged map, paired with the
            // first map that collectLogs emits.
            collectLogs().zipWith(Observable.just(propUrls), LogMapMerger)
        }).map(LogJsonConverter)
            .subscribeWithLifecycle(
                onNext = Consumer<Map<String, String>> { maps ->
                    postFeedback(context, message, imageUrls, maps, callback, onError)
                },
                onError = ErrorDelegateController.instance.delegate.wrap(Consumer<ApiError> {
                    // 日志收集失败时不带日志继续提交
                    postFeedback(context, message, imageUrls, null, callback, onError)
                }),
                onComplete = Action { },
                onSubscribe = Consumer<Disposable> { }
            )
    }

    // 提交反馈信息
    private fun postFeedback(
        context: Context,
        content: String,
        imageUrls: List<String>?,
        maps: Map<String, String>?,
        callback: Action?,
        errorCallback: Consumer<ApiError>
    ) {
        // The encode version is emitted first so that the parameters are built and encoded inside
        // flatMap at subscription time. The version itself, it, is sent beside the encoded data as
        // "decrypt_version".
        val postJsonObservable = Observable.just(EncodeUtils.getEncodeVersion())
            .flatMap {
                // 构建参数
                val params = buildFeedbackParams(
                    content,
                    imageUrls,
                    ShakeCommon.instance.shakeParams,
                    maps
                )
                // If serialisation throws, paramsJson is null and is passed to EncodeUtils.encode
                // as it is.
                val paramsJson = try {
                    GsonHolder.getGson().toJson(params)
                } catch (exception: Exception) {
                    "Object To Json something crashed".w(exception)
                    null
                }

                // Only the encoded string of the whole parameter map is sent, under the "data"
                // key.
                val rsaEncodeContent = EncodeUtils.encode(context, paramsJson)

                val feedbackParams = mapOf(
                    "data" to rsaEncodeContent,
                    "decrypt_version" to it
                )

                // The request goes to the base URL from resolveBaseUrl plus /api/feedback/debug.
                // onNext receives a Boolean.
                NetApi.createParams()
                    .host(resolveBaseUrl()).path("/api/feedback/debug")
                    .params(feedbackParams).enqueueNoResponse<Boolean>()
            }

        postJsonObservable.subscribeWithLifecycle(
            onNext = Consumer<Boolean> {
                "==> submit success".i()
                // The optional callback runs only after a successful onNext. Failures go to
                // errorCallback through the error delegate.
                callback?.run()
            },
            onError = ErrorDelegateController.instance.delegate.wrap(errorCallback),
            onComplete = Functions.EMPTY_ACTION,
            onSubscribe = ObserverUtils.wrapOnSubscribe(Functions.emptyConsumer<Disposable>())
        )
    }

    private fun resolveBaseUrl(): String {
        // Level 1 picks the pre host, and 2 picks the HTTPS host. Any other value, 0 included,
        // falls through to the test host.
        return when (ShakeCommon.instance.level) {
            1 -> {
                "http://pre.api.shop.example"
            }
            2 -> {
                "https://api.shop.example"
            }
            else -> {
                "http://test.api.shop.example"
            }
        }
    }

    // 构造反馈 Map
    fun buildFeedbackParams(
        message: String,
        imageUrls: List<String>?,
        customerParams: Map<String, String>,
        feedbackExtra: Map<String, String>?
    ): Map<String, Any> {
        // Keys are written in order, so the later putAll calls overwrite any earlier key with the
        // same name.
        val feedback = mutableMapOf<String, Any>()
        feedback["content"] = message
        // The images are stored as a single JSON array string, so ["a","b"] becomes the value
        // ["a","b"] in text form. A null or empty list leaves out the "images" key.
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            val images: String? = try {
                GsonHolder.getGson().toJson(imageUrls)
            } catch (e: Exception) {
                "Object To Json something crashed".w(e)
                null
            }

            images?.let {
                feedback["images"] = it
            }
        }

        // 以下是必要必传的参数.
        feedback["report_source"] = 1
        feedback["platform"] = 50
        // Milliseconds since the epoch, taken when the map is built, not when the report started.
        feedback["timestamp"] = System.currentTimeMillis()
        feedback["brand_name"] = AppInfo.getMobileBrand()
        feedback["device_name"] = AppInfo.getMobileModel()
        feedback["device_system"] = Build.HARDWARE
        feedback["os_version"] = AppInfo.getMobileOsVersion()
        feedback["os_version_level"] = Build.VERSION.SDK_INT

        // The device id and network type are added only when the app context is available.
        // Otherwise both keys are absent.
        val context = AppInitializer.getInstance().context
        if (context != null) {
            // The "imei" key carries the Android ID returned by AppInfo.getAndroidId.
            feedback["imei"] = AppInfo.getAndroidId(context)
            feedback["network"] = NetworkUtils.getNetworkType(context) //设置网络连接参数
        }

        //  补充feedbackExtra数据
        if (feedbackExtra != null && feedbackExtra.isNotEmpty()) {
            // Log entries such as "app_log_json" can replace any device field above that has the
            // same key.
            feedback.putAll(feedbackExtra)
        }

        // The shake params are applied last and win over everything: a "content" entry there
        // replaces message.
        feedback.putAll(customerParams)

        return feedback
    }

    // region private method

    // 绑定页面生命周期, 在子线程执行并切回主线程回调
    private fun <T> Observable<T>.subscribeWithLifecycle(
        onNext: Consumer<in T>,
        onError: Consumer<in Throwable>,
        onComplete: Action,
        onSubscribe: Consumer<in Disposable>
    ) {
        // When the Initializer context is a LifecycleProvider, the stream is cut at ON_DESTROY;
        // otherwise upstream is used unchanged. The work is subscribed on io, and results are
        // observed on the main thread.
        compose(ObservableTransformer<T, T> { upstream ->
            val context = Initializer.instance.context
            if (context is LifecycleProvider) {
                context.bindUntilEvent<T>(Lifecycle.Event.ON_DESTROY).apply(upstream)
            } else {
                upstream
            }
        })
            .compose(ObservableTransformer<T, T> { upstream -> upstream.subscribeOn(RxSchedulers.io()) })
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(LambdaObserver<T>(onNext, onError, onComplete, onSubscribe))
    }

    /**
     * Mutates and returns the log map itself. It creates the "app_log_json" list if the key is
     * missing or null, then appends the URLs: {"app_log_json":[a]} plus [b] gives [a, b].
     */
    private object LogMapMerger : BiFunction<MutableMap<String, MutableList<String>>, List<String>, MutableMap<String, MutableList<String>>> {
        override fun apply(t1: MutableMap<String, MutableList<String>>, t2: List<String>): MutableMap<String, MutableList<String>> {
            return t1.apply {
                if (!containsKey("app_log_json") || get("app_log_json") == null) {
                    put("app_log_json", mutableListOf())
                }
                get("app_log_json")!!.addAll(t2)
            }
        }
    }

    private object NonEmptyStringCollector : Function<Array<Any>, List<String>> {
        override fun apply(t: Array<Any>): List<String> {
            return t.map {
                val text = it?.toString()
                if (TextUtils.isEmpty(text)) {
                    null
                } else {
                    text
                }
            }.filterNotNull()
        }
    }

    /**
     * A null bean or a null url gives "", which the zip combiner then filters out.
     */
    private object UploadUrlExtractor : Function<UpImageEntity.DataBean?, String> {
        override fun apply(t: UpImageEntity.DataBean): String {
            return t?.url.orEmpty()
        }
    }

    /**
     * Unwraps the data field of the response, which may be null.
     */
    private object ResponseDataExtractor : Function<BaseResponseDTO<UpImageEntity.DataBean>, UpImageEntity.DataBean?> {
        override fun apply(t: BaseResponseDTO<UpImageEntity.DataBean>): UpImageEntity.DataBean? {
            return t.`data`
        }
    }

    /**
     * Deletes the compressed temp file once the upload emits a response. It is attached with
     * doOnNext, so it does not run when the upload errors. A failed delete is only logged.
     */
    private class UploadedFileDeleter(
        private val file: File
    ) : Consumer<UpImageEntity.DataBean?> {
        override fun accept(it: UpImageEntity.DataBean?) {
            try {
                val isSuccess = file.delete()
                "==> upload file after success isSuccess $isSuccess".w()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 转换JSON
    private object LogJsonConverter : Function<Map<String, List<String>>, Map<String, String>> {
        /**
         * Each list becomes a JSON array string: {"crash":["l1","l2"]} becomes
         * {"crash":"[\"l1\",\"l2\"]"}. An entry whose serialisation throws is left out.
         */
        override fun apply(t: Map<String, List<String>>): Map<String, String> {
            val map = mutableMapOf<String, String>()
            t.entries.forEach {
                val value = it.value
                val jsonValue = try {
                    GsonHolder.getGson().toJson(value)
                } catch (e: Exception) {
                    "Object To Json something crashed".w(e)
                    null
                }

                jsonValue?.let { content ->
                    map[it.key] = content
                }
            }
            return map
        }
    }

    /**
     * Sorts newest first. The !! means a null File throws.
     */
    private object FileDescendingComparator : Comparator<File>{
        override fun compare(a: File?, b: File?): Int {
            return compareValues(b!!.lastModified(), a!!.lastModified())
        }
    }

    /**
     * Sorts oldest first, so kept files are read in time order.
     */
    private object FileAscendingComparator : Comparator<File>{
        override fun compare(a: File?, b: File?): Int {
            return compareValues(a!!.lastModified(), b!!.lastModified())
        }
    }

    // 收集日志
    private fun collectLogs(): Observable<MutableMap<String, MutableList<String>>> {
        //半小时之内的日志文件
        val boundaryTime = System.currentTimeMillis() - 1000 * 60 * 30
        // The debug log call runs first, and the chain is built on its result inside run.
        return "==> debug submit file start".d().run {
            DebugCommon.instance
                .logFiles
                .flatMap {
                    // A fresh map is built for each log root, so a separate map is emitted per
                    // root.
                    val map = mutableMapOf<String, MutableList<String>>()
                    // Directories are walked newest first so the size budget goes to recent files.
                    // The kept files are then sorted oldest first before reading.
                    if (it.isDirectory) {
                        val directorySizeMap = mutableMapOf<String, Long>()
                        // The size cap applies to each file type separately.
                        val maxSize = DebugCommon.instance.maxSize
                        it.walk()
                            .maxDepth(Int.MAX_VALUE)
                            .sortedWith(FileDescendingComparator)
                            .filter { file ->
                                var acceptable = file.isFile && file.lastModified() > boundaryTime
                                // The first recent file of a type is always kept. Later files are
                                // kept while the running total is below maxSize, so the total can
                                // pass maxSize. With maxSize 100 and sizes 60, 50, 30 newest
                                // first: 60 is kept, 110 is kept, and the 30 is rejected. Files
                                // with no type pass this filter but are skipped by readLogFile.
                                if (acceptable) {
                                    DebugCommon.instance
                                        .getFileType(file)
                                        ?.let { fileType ->
                                            if (directorySizeMap.containsKey(fileType)){
                                                val fileSize = directorySizeMap[fileType] ?: 0L
                                                if (fileSize >= maxSize) {
                                                    acceptable = false
                                                }else {
                                                    directorySizeMap[fileType] = fileSize + file.length()
                                                }
                                            }else {
                                                directorySizeMap[fileType] = file.length()
                                            }
                                        }
                                }
                                acceptable
                            }
                            .sortedWith(FileAscendingComparator)
                            .forEach { file -> readLogFile(file, map) }
                    } else {
                        // A plain file root is read only when it was modified within the last half
                        // hour. No size cap applies.
                        if (it.lastModified() > boundaryTime) {
                            readLogFile(it, map)
                        }
                    }
                    // Emits the map for this root, which may be empty.
                    Observable.just(map)
                }
        }

    }

    /**
     * Files that are missing or empty are skipped, and so are files with a null type.
     */
    @Throws(FileNotFoundException::class)
    private fun readLogFile(file: File, map: MutableMap<String, MutableList<String>>) {
        if (file.exists() && file.length() > 0) {
            "==> debug submit file count ${file.absolutePath}".d()
            val fileType = DebugCommon.instance.getFileType(file)
            fileType?.let { type ->
                file.readText().split("\n").let { content ->
                    if (!map.containsKey(type)) {
                        map[type] = mutableListOf()
                    }
                    // Lines are split on "\n" and appended to the list for the type. A trailing
                    // newline adds a final empty string.
                    map[type]!!.addAll(content)
                }
            }

        }
    }

    // endregion
}
