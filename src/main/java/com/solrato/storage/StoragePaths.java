/*
 * Returns directory paths as strings. The files and cache lookups prefer the app-specific external
 * directory when external storage is mounted or not removable and that directory exists. Otherwise
 * they use the internal directory, and as a last resort a fixed path under /data/data. The image
 * path is a constant base with "/image/" appended.
 */
package com.solrato.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brimevex.mall.utils.AppConstants;

import java.io.File;

public class StoragePaths {

    /**
     * Get App files path
     */
    public static String getFilesPath(Context context){
        // A null context gets the fixed internal path without any storage checks.
        if (context == null) {
            return "/data/data/com.brimevex.mall/files";
        }
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !Environment.isExternalStorageRemovable())
        {
            File file = context.getExternalFilesDir(null);
            if(file != null && file.exists()){
                cachePath = file.getPath();
            }
        }
        // This is reached when external storage was unusable or its directory was null or missing.
        // Unlike getCachePath, the internal files directory is used here without checking that it
        // exists.
        if (TextUtils.isEmpty(cachePath))
        {
            File file = context.getFilesDir();
            if(file != null){
                cachePath = file.getPath();
            }else{
                cachePath =  "/data/data/com.brimevex.mall/files";
            }
        }

        return cachePath;

    }

    /**
     * Get APP image path
     */
    public static String getImagePath(){

        // The path is built by concatenating a string and ends with a slash, so callers can append
        // file names directly.
        return AppConstants.StorageDirs.secondaryBaseUrl+"/image/";
    }


    public static String getCachePath(Context context)
    {
         if (context == null) {
            return "/data/data/com.brimevex.mall/cache";
        }

        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable())
            {
                File file = context.getExternalCacheDir();
                if(file != null && file.exists()){
                    cachePath = file.getPath();
                }
            }

            if (TextUtils.isEmpty(cachePath))
            {
                File file = context.getCacheDir();
                // The internal cache directory must exist, or the fixed path is used instead.
                if(file != null && file.exists()){
                    cachePath = file.getPath();
                }else{
                    cachePath =  "/data/data/com.brimevex.mall/cache";
                }
            }

        }catch (Exception e){
            // Any exception from the storage queries falls back to the fixed cache path instead of
            // propagating to the caller.
            e.printStackTrace();
            return "/data/data/com.brimevex.mall/cache";
        }



        return cachePath;
    }


}
