package com.github.galnobex.libs.utils.file

import android.content.Context
import com.github.galnobex.libs.utils.app.AppInitializer
import java.io.File

/**
 * Where library files live. Storage 1 is the app's external files folder, 2 its internal files
 * folder, 3 its cache folder; a storage type names a first choice and a fallback for when the
 * first is not available. Directories on the way are made when asked.
 */
object FileResolver {

    const val EXTERNAL = 1
    const val INTERNAL = 2
    const val CACHE = 3

    /**
     * The first choice and the fallback in one number.
     */
    @JvmStatic
    fun storageType(primary: Int, fallback: Int): Int = primary * 10 + fallback

    /**
     * dir/fileName (dir itself without a file name); null without a dir or when mkdirs fails.
     */
    @JvmStatic
    fun resolve(dir: File?, fileName: String?, mkdirs: Boolean): File? {
        if (dir == null) return null
        if (mkdirs && !dir.exists() && !dir.mkdirs() && !dir.exists()) return null
        return if (fileName.isNullOrEmpty()) dir else File(dir, fileName)
    }

    /**
     * base/dirName/fileName in the first available storage of storageType; the context defaults
     * to the application's.
     */
    @JvmStatic
    @JvmOverloads
    fun resolve(context: Context?, storageType: Int, dirName: String?, fileName: String?, mkdirs: Boolean = true): File? {
        val ctx = context?.applicationContext ?: context ?: AppInitializer.getInstance().context ?: return null
        val base = base(ctx, storageType / 10) ?: base(ctx, storageType % 10) ?: return null
        val dir = if (dirName.isNullOrEmpty()) base else File(base, dirName)
        return resolve(dir, fileName, mkdirs)
    }

    private fun base(context: Context, storage: Int): File? = try {
        when (storage) {
            EXTERNAL -> context.getExternalFilesDir(null)
            INTERNAL -> context.filesDir
            CACHE -> context.cacheDir
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
