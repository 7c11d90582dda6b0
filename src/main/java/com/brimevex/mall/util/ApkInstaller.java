package com.brimevex.mall.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.brimevex.mall.utils.ApkInstallPermission;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer. From Android O the app first needs the
 * "install unknown apps" permission; without it the user is asked for it. From Android N the
 * file goes through the app's file provider as a content uri.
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
        intent.setDataAndType(AndPermission.getFileUri(context, new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
