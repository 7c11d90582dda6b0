/*
 * Asks the user, through a settings-mode PermissionRequest, to allow installing the APK at the
 * given path. When the request is denied it shows a short toast, and the same message is passed as
 * the reason text for the request.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class ApkInstallPermission {

    public static void requestInstallPermission(Context context, String filePath) {
        // Returns quietly, requesting nothing, when there is no context, when the path is null or
        // empty, or when no file exists at that path.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        PermissionRequest.create().setContext(context).setTargetFile(file).selectSettingMode().setDeniedCallback(new PermissionRequest.ResultCallback() {
            @Override
            public void onResult(List<String> deniedList) {
                ToastUtils2.showShortToast("请授予\"示例商城\"安装应用程序的权限，以便用于应用更新");
            }
        }).executeFileRequest(new PermissionRequest.ReasonProvider() {
            @Override
            public String reasonForPermission() {
                return "请授予\"示例商城\"安装应用程序的权限，以便用于应用更新";
            }
        }).execute();
    }
}
