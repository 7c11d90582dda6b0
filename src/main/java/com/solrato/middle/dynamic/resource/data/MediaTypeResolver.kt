/*
 * Maps an OkHttp MediaType to a file extension through a fixed lookup table, returning a
 * MediaTypeResponseStr that holds either the matched type and extension or an error code.
 */
package com.solrato.middle.dynamic.resource.data

import android.text.TextUtils
import okhttp3.MediaType

/**
 * MimeType 到 文件名后缀的映射表
 */
val MIME_TO_EXTENSION = mapOf(
		"application/vnd.android.package-archive" to ".apk",
		"java/*" to ".class",
		"text/css" to ".css",
		"image/gif" to ".gif",
		"text/html" to ".html",
		"application/x-jpg" to ".jpg",
		"image/jpeg" to ".jpeg",
		"text/xml" to ".xml",
		"image/png" to ".png",
		"video/mpg" to ".mpeg",
		"audio/mp3" to ".mp3",
		"video/mpeg4" to ".mp4",
		"video/mp4" to ".mp4",
		"video/avi" to ".avi"
)


/**
 * 根据 MediaType 查找对应的文件扩展名，无法识别时返回对应的错误码
 */
fun fromMediaType(type: MediaType?): MediaTypeResponseStr {
	return when (type) {
		// Null and empty types both give NO_TRUST.
		null -> MediaTypeResponseStr(EMediaCode.NO_TRUST)
		else -> {
			// The whole string is matched exactly against the keys, so a type carrying parameters
			// such as a charset falls through to NOT_SUPPORT.
			val contentType = type.toString()
			when {
				TextUtils.isEmpty(contentType) -> MediaTypeResponseStr(EMediaCode.NO_TRUST)
				else -> when {
					MIME_TO_EXTENSION.containsKey(contentType) -> {
						//映射表中存在该类型
						val extension = MIME_TO_EXTENSION[contentType]
						when (extension) {
							null -> MediaTypeResponseStr(EMediaCode.NULL_VALUE)
							else -> MediaTypeResponseStr(contentType, extension)
						}
					}
					else -> {
						//不支持的文件类型
						MediaTypeResponseStr(EMediaCode.NOT_SUPPORT)
					}
				}
			}
		}
	}
}
