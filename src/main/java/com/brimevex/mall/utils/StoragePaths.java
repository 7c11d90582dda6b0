package com.brimevex.mall.utils;

import android.os.Environment;

/**
 * The app's storage roots; see {@link AppConstants.StoragePaths}.
 */
public class StoragePaths extends AppConstants.StoragePaths {

    /**
     * The shared external storage root, where downloaded APKs are kept.
     */
    public static class StorageDirs {
        public static final String rootPath = Environment.getExternalStorageDirectory().getPath();
    }
}
