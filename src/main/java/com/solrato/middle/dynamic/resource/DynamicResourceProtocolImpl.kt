/*
 * A singleton that keeps each slot's dynamic resource files on local storage and looks them up.
 * refresh requests the material list for one fixed slot id and starts an asynchronous download for
 * each image that is missing from the slot's directory. It then deletes local files that the list
 * no longer names. getResource only reads the disk. The list request and every download subscribe
 * on RxSchedulers' scheduler and deliver their results on the Android main thread.
 */
package com.solrato.middle.dynamic.resource

import android.net.Uri
import android.text.TextUtils
import com.github.galnobex.libs.basic.net.NetApi
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.file.FileUtils
import com.github.galnobex.libs.utils.log.i
import com.solrato.middle.dynamic.resource.data.ResourceDownloader
import com.solrato.middle.dynamic.resource.dto.LocalResource
import com.solrato.middle.dynamic.resource.dto.ResourceDTO
import com.solrato.middle.dynamic.resource.dto.ResourceResponseDTO
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.LambdaObserver
import java.io.File

/**
 * desc   : 动态资源管理器(单例模式)<p></p>
 * 1.动态资源只能文件类型，不做数据类型本地缓存处理好
 */
class DynamicResourceProtocolImpl private constructor() : DynamicResourceProvider {

    /**
     * Set through setUpdateEnabled. Outside the dev environment it decides which of the two
     * production hosts getBaseUrl returns.
     */
    private var autoDownload = false
    private val dataStore = ResourceDownloader() // 接口服务

    companion object {

        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DynamicResourceProtocolImpl() }
    }

    override fun setUpdateEnabled(enabled: Boolean) {
        this.autoDownload = enabled
    }

    override fun refresh() {
        fetchResourceList()
    }

    /**
     * Uses the same directory and URL-to-name rule as the download path, so a URL resolves to the
     * file that refresh saved for it. A missing directory or file yields null and never starts a
     * download.
     */
    override fun getResource(@ESourceType source: String, url: String?): LocalResource? {
        // 链接为空，直接返回
        if (url.isNullOrEmpty()) {
            return null
        }
        // 资源目录
        val resDir = getResourceDir(source) ?: return null
        val fileName = urlToFileName(url) ?: return null
        val file = File(resDir, fileName)
        val exists = file.exists()
        return if (exists) LocalResource(source, url, file.absolutePath) else null
    }

    private fun getBaseUrl(): String = if (isDevEnvironment()) {
        "http://dev.api.shop.example/"
    } else {
        if (autoDownload) "https://sx.api.shop.example/" else "https://api.shop.example/"
    }

    private fun isDevEnvironment(): Boolean {
        if (TextUtils.isEmpty("0.0.2")) {
            return false
        }
        return "0.0.2".contains("SNAPSHOT")
    }

    /**
     * 获取资源列表
     */
    private fun fetchResourceList() {
        val call = NetApi.createRequest()
            .host(getBaseUrl())
            .path("v1/ads_platform/material/list")
            .params(
                mapOf(
                    "slot_ids" to "client_popup.source.6"
                )
            )
            .request(ResourceResponseDTO::class.java)
        // Downloads are started here but not awaited, so the sync step can run before they finish.
        // That step only deletes existing files that are absent from the list, so files named in
        // the list are kept.
        call.map(ResourceResponseMapper).map { slotDTO ->
            for ((source, resources) in slotDTO) {
                for (resource in resources) {
                    val fileName = urlToFileName(resource.url())
                    if (fileName != null) {
                        // Entries whose file name cannot be derived are skipped. needsDownload
                        // further limits downloads to images.
                        if (needsDownload(source, fileName, resource.type())) {
                            downloadResource(resource.url(), source, fileName)
                        }
                    }
                }
            }
            slotDTO
        }.map { slotDTO ->
            for ((source, resources) in slotDTO) {
                // Runs for each slot after the download pass, so the slot's directory matches the
                // server list. This map yields Unit, so the subscriber receives no resource data.
                syncLocalResources(source, resources)
            }
        }
            .compose(AutoDownloadTransformer(true, null))
            .compose(FetchSubscribeTransformer(true))
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(
                LambdaObserver(
                    FetchNextConsumer(),
                    ErrorDelegateController.getInstance().getDelegate().wrap(FetchErrorHandler()),
                    FetchCompleteAction(),
                    FetchFinalErrorConsumer()
                )
            )
    }


    /**
     * 是否需要下载; <p></p>
     * 如果在本地没有找到的话，开始下载
     *
     * @param fileName 文件名
     */
    private fun needsDownload(@ESourceType source: String, fileName: String?, type: String?): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            return false
        }
        // Any type other than exactly "image" is never downloaded, even when it is missing
        // locally.
        if ("image" != type) {
            return false
        }
        // When no directory can be resolved, the download is still requested, and download
        // receives getResourceDir(source) again as its target.
        val resDir = getResourceDir(source) ?: return true
        val localFile = File(resDir, fileName)
        return !localFile.exists()
    }

    /**
     * 下载资源文件
     */
    private fun downloadResource(url: String?, source: String, fileName: String?) {
        i("==> find file need Download $url,$source,$fileName")
        dataStore
            .download(url, getResourceDir(source), fileName)
            .compose(DownloadTransformer(true, null))
            .compose(DownloadSubscribeTransformer(true))
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(
                LambdaObserver(
                    DownloadNextConsumer(),
                    ErrorDelegateController.getInstance().getDelegate().wrap(DownloadErrorHandler()),
                    DownloadCompleteAction(),
                    DownloadFinalErrorConsumer()
                )
            )
    }

    /**
     * 下载图片文件名称
     *
     * @param resUrl 资源文件下载地址
     * @return 本地文件名称
     */
    private fun urlToFileName(resUrl: String?): String? {
        if (resUrl == null) {
            return null
        }
        // A parse failure returns null, which callers treat as an entry to skip.
        val uri = try {
            Uri.parse(resUrl)
        } catch (e: Exception) {
            null
        } ?: return null
        var fileName = resUrl
        val urlPath = uri.path
        // Example: a URL whose path is /img/a/b.png becomes img-a-b.png. When the path is empty,
        // the whole URL string is used unchanged as the name.
        if (!TextUtils.isEmpty(urlPath)) {
            var fUrlPath = urlPath!!
            if (fUrlPath.startsWith("/")) {
                fUrlPath = fUrlPath.substring(1)
            }
            // 路径中的 / 替换为 - 作为文件名
            fileName = fUrlPath.replace("/", "-")
        }
        return fileName
    }


    /**
     * 同步本地资源,保持与服务端一致
     *
     * @param source    广告位标识
     * @param resources 当前广告位下资源列表
     */
    private fun syncLocalResources(source: String, resources: List<ResourceDTO>) {
        //本地资源目录
        val resDir = getResourceDir(source) ?: return
        // Walks the directory recursively and keeps what ResourceFileFilter accepts. Matching uses
        // only the file name, so a file in a subdirectory survives when its name equals a listed
        // name.
        val localFiles = resDir.walk().maxDepth(Int.MAX_VALUE).filter(ResourceFileFilter).toList()
        i("==> sync resources local:[${localFiles.size},$resDir]")
        if (localFiles.isNotEmpty()) {
            localFiles.filter {
                // A file is kept only when some listed resource maps to exactly its name. With an
                // empty list, every filtered file is deleted.
                resources.none { resource -> urlToFileName(resource.url()) == it.name }
            }.forEach {
                i("==> file Delete ${it.name}-${it.absolutePath}")
                it.delete()
            }
        }
    }

    /**
     * Tries getFile first and falls back to getRootFile for the same path, dynamic/res/<source>,
     * so each slot gets its own directory. When both return null, lookups and sync are skipped for
     * that slot.
     */
    private fun getResourceDir(@ESourceType source: String): File? {
        return (FileUtils.getLazyInstance().getFile("dynamic/res/$source")
            ?: FileUtils.getLazyInstance().getRootFile("dynamic/res/$source"))
    }

    /**
     * When enabled is true, the upstream is subscribed, and so the request made, on RxSchedulers'
     * scheduler. When false, the observable is returned unchanged.
     */
    private class FetchSubscribeTransformer(
        private val enabled: Boolean,
    ) : ObservableTransformer<Any, Any> {

        override fun apply(upstream: Observable<Any>): ObservableSource<Any> = upstream.run {
            if (enabled) subscribeOn(RxSchedulers.getScheduler()) else this
        }
    }

    private class DownloadSubscribeTransformer(
        private val enabled: Boolean,
    ) : ObservableTransformer<Any, Any> {

        override fun apply(upstream: Observable<Any>): ObservableSource<Any> = upstream.run {
            if (enabled) subscribeOn(RxSchedulers.getScheduler()) else this
        }
    }
}
