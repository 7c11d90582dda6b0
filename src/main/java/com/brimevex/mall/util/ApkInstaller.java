package com.brimevex.mall.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brimevex.mall.utils.ApkInstallPermission;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer. From Android O the app first needs the
 * "install unknown apps" permission; without it the user is asked for it.
 */
public class ApkInstaller {

    public static void install(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            ApkInstallPermission.requestInstallPermission(context, apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
