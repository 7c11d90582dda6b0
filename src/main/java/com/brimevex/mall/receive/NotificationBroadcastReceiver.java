/*
 * Acts on taps of the download notifications. It first works out the APK path from the intent,
 * then either starts the installer for that file or sends the download service a cancel-all
 * request, depending on the action. An intent without an action is ignored, and any other action
 * does nothing.
 */
package com.brimevex.mall.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brimevex.mall.service.DownloadService;
import com.brimevex.mall.util.ApkInstaller;
import com.brimevex.mall.util.StoragePaths;

import java.io.File;

/**
 * Taps on the download notifications. "notification_clicked" installs the downloaded APK (named
 * by file_path, or by the package name in the download directory) once it is there;
 * "notification_cancelled" cancels the download.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_CLICKED = "notification_clicked";
    public static final String ACTION_CANCELLED = "notification_cancelled";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String apkPath = intent.getStringExtra("file_path");
        String packageName = intent.getStringExtra("packagename");
        // An explicit file_path wins, and the path is built from the package name only when
        // file_path is missing. For example, packagename "com.x.y" gives the external root
        // followed by "/SolraTo/apk/com.x.y.apk".
        if (TextUtils.isEmpty(apkPath) && !TextUtils.isEmpty(packageName)) {
            apkPath = StoragePaths.External.root + "/SolraTo/apk/" + packageName + ".apk";
        }
        if (ACTION_CLICKED.equals(intent.getAction())) {
            // The installer runs only if the file exists, so a tap before the APK is there, or
            // with no path at all, does nothing.
            if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                ApkInstaller.install(context, apkPath);
            }
        } else if (ACTION_CANCELLED.equals(intent.getAction())) {
            Intent cancel = new Intent(context, DownloadService.class);
            cancel.setAction(DownloadService.ACTION_CANCEL_ALL);
            context.startService(cancel);
        }
    }
}
