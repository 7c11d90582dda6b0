package com.brimevex.mall.debugtool.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;

import java.io.File;

/**
 * Where the debug tools keep their files: a "debug" folder in the app's files (external when
 * available), created on demand.
 */
public class DebugPathProvider {

    private DebugPathProvider() {
    }

    /**
     * The debug folder, or the sub folder of it named by sub ("" for the folder itself), without
     * a trailing slash.
     */
    public static String getRootPath(String sub) {
        Context context = MainApp.getContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, "debug");
        if (!TextUtils.isEmpty(sub)) {
            dir = new File(dir, sub);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
