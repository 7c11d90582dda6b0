/*
 * Lazily creates one process-wide instance holding a DbHelper built from the application context;
 * getDatabase is synchronized so racing first calls still create a single instance.
 */
package com.brimevex.mall.download.db;

import android.content.Context;

/**
 * The download database (download.db), opened once per process.
 */
public class DownloadDatabase {

    private static DownloadDatabase instance;

    private final DbHelper helper;

    private DownloadDatabase(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized DownloadDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
        return instance;
    }
}
