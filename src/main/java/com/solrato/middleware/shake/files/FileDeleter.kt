/*
 * Exposes File.delete as a function value returning whether deletion succeeded.
 */
package com.solrato.middleware.shake.files

import java.io.File

internal object FileDeleter {

	//删除文件
	val delete: (File) -> Boolean = { it.delete() }
}
