/*
 * Offers many overloads for locating a File, and each one ends in a call to FileResolver.resolve.
 * The File-based overloads pass the directory, an optional name and a mkdirs flag straight
 * through. The String-based ones pass a Context, a storage type from FileResolver.storageType, a
 * directory name and a file name. They differ in which name slot is null and which pair of storage
 * numbers they use. A single shared instance is created lazily under synchronization.
 */
package com.github.galnobex.libs.utils.file

import android.content.Context
import android.os.Environment
import java.io.File

class FileUtils {
    /**
     * Always asks resolve to create missing directories.
     */
    fun getFile(dir: File, fileName: String): File? {
        return FileResolver.resolve(dir, fileName, true)
    }

    fun getFile(dir: File, fileName: String, mkdirs: Boolean): File? {
        return FileResolver.resolve(dir, fileName, mkdirs)
    }

    /**
     * The name goes in the file-name slot with no directory, through the storageType(2, 3) route
     * of the four-argument getFile.
     */
    fun getRootFile(fileName: String, context: Context?): File? {
        return getFile(null, fileName, context)
    }

    fun getDirFile(dirName: String, context: Context? = null): File? {
        return getFile(dirName, null, context)
    }

    /**
     * The folder dirName in the library's storage, made when missing; File(dirName) when no
     * storage is available.
     */
    fun getFile(path: String): File? {
        return getFile(path, null)
    }

    /**
     * When resolve returns null, falls back to a plain File(dirName), so this method never returns
     * null.
     */
    fun createDir(dirName: String): File {
        return getFile(dirName, null, null) ?: File(dirName)
    }

    fun getDirFile(dirName: String, context: Context?, mkdirs: Boolean): File? {
        return getFile(dirName, null, context, mkdirs)
    }

    fun getFile(dir: File, mkdirs: Boolean): File? {
        return FileResolver.resolve(dir as File?, null, mkdirs)
    }

    fun getFile(dirName: String?, fileName: String?, context: Context? = null, mkdirs: Boolean = true): File? {
        return FileResolver.resolve(context, FileResolver.storageType(2, 3), dirName, fileName, mkdirs)
    }

    fun getDirFile2(dirName: String, context: Context? = null): File? {
        return getExternalFile(dirName, null, context)
    }

    fun getExternalFile(dirName: String?, fileName: String?, context: Context? = null): File? {
        // Uses storageType(1, 3) and passes no mkdirs argument, unlike the getFile route.
        return FileResolver.resolve(context, FileResolver.storageType(1, 3), dirName, fileName)
    }

    /**
     * Traced through getRootFile2 and getInternalFile, the name lands in the directory-name slot
     * of getStorageFile with storage 2. By contrast, getRootFile(fileName, context) passes it as a
     * file name.
     */
    fun getRootFile(fileName: String?): File? {
        return getRootFile2(fileName, null)
    }

    fun getRootFile2(fileName: String?, context: Context?): File? {
        return getInternalFile(fileName, null, context)
    }

    fun getSubFile(fileName: String?, context: Context? = null): File? {
        return getInternalFile(null, fileName, context)
    }

    fun getInternalFile(dirName: String?, fileName: String?, context: Context? = null): File? {
        return getStorageFile(dirName, fileName, 2, context)
    }

    fun getExternalFile2(dirName: String?, fileName: String?, context: Context?): File? {
        return getStorageFile(dirName, fileName, 1, context)
    }

    /**
     * Here too the given name is passed as dirName, with a null file name.
     */
    fun getExternalFile(fileName: String?, context: Context?): File? {
        return getExternalFile2(fileName, null, context)
    }

    private fun getStorageFile(dirName: String?, fileName: String?, storage: Int, context: Context?): File? {
        return FileResolver.resolve(context, FileResolver.storageType(storage, 2), dirName, fileName)
    }

    companion object {
        private val publicDirectories: Set<String> = setOf(
                Environment.DIRECTORY_ALARMS,
                Environment.DIRECTORY_MUSIC,
                Environment.DIRECTORY_PODCASTS,
                Environment.DIRECTORY_RINGTONES,
                Environment.DIRECTORY_NOTIFICATIONS,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_DCIM
        )

        @JvmStatic
        val INSTANCE: FileUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FileUtils() }

        /**
         * Both accessors return the same lazily created INSTANCE.
         */
        @JvmStatic
        fun getInstance(): FileUtils = INSTANCE

        @JvmStatic
        fun getLazyInstance(): FileUtils = INSTANCE
    }
}
