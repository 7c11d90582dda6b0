/*
 * Packs the list position, the app info and the url (as the tag) into an ACTION_DOWNLOAD intent
 * and starts DownloadService with it.
 */
package com.brimevex.mall.download.service;

import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.entity.AppInfoEntity;
import com.brimevex.mall.service.DownloadService;

/**
 * Starts an APK download in {@link DownloadService}; the url is the download's tag.
 */
public class DownloadLauncher {

    public static void start(Context context, int position, String url, AppInfoEntity appInfo) {
        // A null context, url or appInfo returns silently: no service is started and no error is
        // reported.
        if (context == null || url == null || appInfo == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DOWNLOAD);
        intent.putExtra(DownloadService.EXTRA_POSITION, position);
        intent.putExtra(DownloadService.EXTRA_APP_INFO, appInfo);
        intent.putExtra(DownloadService.EXTRA_TAG, url);
        context.startService(intent);
    }
}
