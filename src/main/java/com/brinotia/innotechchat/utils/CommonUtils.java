package com.brinotia.innotechchat.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class CommonUtils {

    /**
     * Whether this is the app's main process (process name equal to the package name). When the
     * name cannot be found it is taken to be the main process.
     */
    public static boolean isMainProcess(Context context) {
        String name = currentProcessName(context);
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return null;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    /**
     * From Android 8 a background app may not start a service, so the app must be at least
     * visible then. When the process is not listed the start is simply tried.
     */
    public static boolean isCanRunService(Context context, String serviceClassName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * value as a big-endian number of len bytes, e.g. (300, 4) gives 00 00 01 2C.
     */
    public static byte[] big_intToByte(int value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[len - 1 - i] = (byte) (value >>> (8 * i));
        }
        return b;
    }

    /**
     * The big-endian number in bytes (up to 4 of them).
     */
    public static int big_bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
