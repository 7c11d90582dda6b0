/*
 * Thin wrappers around StoragePaths for the app's files and cache directories, plus a check that
 * external storage is mounted.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.os.Environment;

import java.text.DecimalFormat;

public class StorageUtils {
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 判断是否插入外部存储器
     */
    public static boolean isExternalStorageMounted() {
        // Compares the state string with MEDIA_MOUNTED, so storage mounted read-only counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The app's files directory, external when available; see
     * {@link com.solrato.storage.StoragePaths#getFilesPath(Context)}.
     */
    public static String getFilesPath(Context context) {
        return com.solrato.storage.StoragePaths.getFilesPath(context);
    }

    /**
     * Delegates in the same way as getFilesPath, but for the cache directory.
     */
    public static String getCachePath(Context context) {
        return com.solrato.storage.StoragePaths.getCachePath(context);
    }
}
