package com.brimevex.mall.utils;

import android.os.Environment;

import java.text.DecimalFormat;

public class StorageUtils {
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 判断是否插入外部存储器
     */
    public static boolean isExternalStorageMounted() {
        // A read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
