/*
 * Downloads a URL through a ResourceService built by ApiCreator, then in a flatMap picks a file
 * name, resolves a target file and writes the whole body into it. The name comes from the caller
 * or a timestamp, its extension is completed through fromMediaType, and every error path closes
 * the body before emitting an error.
 */
package com.solrato.middle.dynamic.resource.data

import android.text.TextUtils
import com.github.galnobex.libs.basic.net.ApiCreator
import com.github.galnobex.libs.utils.file.FileUtils
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.d
import com.github.galnobex.libs.utils.log.w
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

class ResourceDownloader : RDLogger {

	/**
	 * 下载文件,用[fileName]进行命名，未设置后缀的时候，会自动主动根据[fromMediaType]进行设置
	 */
	fun download(url: String?, file: File?, fileName: String?): Observable<File> {
		return ApiCreator.createApi("https://api.resource.example/", ResourceService::class.java)
				.fetch(url.orEmpty())
				.flatMap { body -> writeBodyToFile(body, file, fileName) }
	}

	private fun writeBodyToFile(body: ResponseBody?, file: File?, fileName: String?): Observable<File> {
		// OkHttp reports -1 when the length is unknown, so a response without a known
		// Content-Length is rejected here.
		if (body == null || body.contentLength() < 0) {
			body?.close()
			return Observable.error(NullPointerException())
		}
		d("===> check response 响应结果转换为文件 ${body.contentType()?.type()} $file")
		val mediaType = fromMediaType(body.contentType())
		/**
		 * 文件命名进行扩展名进行增强，方便排错
		 */
		val default: String = when {
			fileName == null -> {
				//一次性下载，命名规则随缘（用时间戳备注）
				when {
					mediaType.isSuccess() -> "down_${System.currentTimeMillis()}${mediaType.getExtension()}"
					else -> {
						body.close()
						return Observable.error(NullPointerException(mediaType.getErrorMessage()))
					}
				}
			}
			else -> {
				val splitNames = fileName.split(".")
				// For "report.pdf" the last piece is "pdf"; a name without a dot yields the whole
				// name as its last piece.
				val nameExtension = splitNames.last()
				val mediaExtension = mediaType.getExtension()
				//用户意志为佳
				when {
					// When the suffix is not a known extension, the resolved one is appended, so
					// "report" with image/png becomes "report.png"; on a failed lookup
					// getExtension is empty and the name stays unchanged.
					TextUtils.isEmpty(nameExtension) || !MIME_TO_EXTENSION.containsValue(".$nameExtension") -> "$fileName${mediaType.getExtension()}"
					else -> {
						//输出对比日志，用于用户自己检查逻辑是否正确
						when {
							mediaType.isSuccess() && ".$nameExtension" != mediaExtension -> w("===> 文件存储的时候发现，传入的文件名:[$fileName]和计算得出的后缀名[$mediaExtension]不符合，请由使用者判断是否需要调整")
						}
						fileName
					}
				}
			}
		}
		val saveFile = when (file) {
			// Without a directory FileUtils picks the location, and if either branch yields null
			// the internal downloads folder is tried.
			null -> FileUtils.getLazyInstance().getDirFile2(default)
			else -> File(file, default)
		} ?: FileUtils.getLazyInstance().getInternalFile("downloads", default)

		val result: File? = saveFile
		return when (result) {
			null -> {
				body.close()
				Observable.error(IOException("文件创建异常-具体路径:[$file]"))
			}
			else -> {
				// The body is read fully into memory before writing.
				val bytes = body.bytes()
				result.writeBytes(bytes)
				Observable.just(result)
			}
		}
	}

	companion object
}
