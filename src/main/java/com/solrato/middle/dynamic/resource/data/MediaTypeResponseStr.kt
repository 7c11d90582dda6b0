/*
 * Immutable result of a media-type lookup: the error-code constructor leaves type and extension
 * empty, the two-string constructor sets SUCCESS, and getExtension returns empty text unless the
 * code is SUCCESS.
 */
package com.solrato.middle.dynamic.resource.data

data class MediaTypeResponseStr(
		private val contentType: String,
		private val extension: String,
		private val errorCode: EMediaCode) {


	constructor(errorCode: EMediaCode) : this("", "", errorCode)


	constructor(contentType: String, extension: String) : this(contentType, extension, EMediaCode.SUCCESS)

	/**
	 * 是否支持识别的文件类型
	 */
	fun isSuccess(): Boolean {
		return errorCode == EMediaCode.SUCCESS
	}

	/**
	 * 获得文件扩展名
	 */
	fun getExtension(): String {
		return when {
			isSuccess() -> extension
			else -> ""
		}
	}

	/**
	 * 获取错误消息
	 */
	fun getErrorMessage(): String {
		return errorCode.getMessage()
	}

}
