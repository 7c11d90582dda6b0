package com.solrato.middleware.shake.files

import android.content.Context
import com.solrato.base.config.AppContextStore
import java.io.File

/**
 * Where the shake feedback keeps its screenshots: a "shake" folder in the app's cache.
 */
object ShakeFiles {

    @JvmStatic
    fun dir(context: Context? = AppContextStore.getContext()): File? {
        val base = context?.cacheDir ?: return null
        val dir = File(base, "shake")
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    /** A new file for a screenshot, or null when there is no cache folder. */
    @JvmStatic
    fun newScreenshotFile(context: Context?): File? {
        val dir = dir(context) ?: return null
        return File(dir, "screen_${System.currentTimeMillis()}.png")
    }

    /** Deletes every file kept so far. */
    @JvmStatic
    fun clear() {
        dir()?.listFiles()?.forEach { FileDeleter.delete(it) }
    }
}
