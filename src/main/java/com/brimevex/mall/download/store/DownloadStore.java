package com.brimevex.mall.download.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how many bytes of each download (by tag) are already on disk, so a paused download
 * resumes where it stopped.
 */
public class DownloadStore {

    private final SharedPreferences preferences;

    private DownloadStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("download_store", Context.MODE_PRIVATE);
    }

    public static DownloadStore create(Context context) {
        return new DownloadStore(context);
    }

    public long getFinished(String tag) {
        return preferences.getLong(tag, 0L);
    }

    public void saveFinished(String tag, long finished) {
        preferences.edit().putLong(tag, finished).apply();
    }

    public void remove(String tag) {
        preferences.edit().remove(tag).apply();
    }
}
