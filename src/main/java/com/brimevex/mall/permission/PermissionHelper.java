/*
 * Runs an action behind a check of Android runtime permissions. Every overload passes its
 * arguments to the five-argument requestPermissions. That method finds the permissions not
 * granted, builds a Chinese reason message from the labels and usages of those permissions, and
 * passes it to PermissionRequester.showReasonDialog. When nothing is denied, the context is not an
 * Activity, or the message comes out empty, the action runs directly instead.
 */
package com.brimevex.mall.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.solrato.middleware.permission.PermissionRequester;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionHelper {
    public static void requestPermissions(Context context, Action action, Action action2, String... strArr) {
        // Only this overload passes action2 on to showReasonDialog; the others pass null there.
        requestPermissions(context, strArr, null, action, action2);
    }

    public static void requestPermissions(Context context, Action action, Map<String, String> map, String... strArr) {
        requestPermissions(context, strArr, map, action, null);
    }

    /** Asks for the permissions a video recording or playback needs, with the given reasons. */
    public static void requestToPlay(Context context, Action action, Map<String, String> map, String... strArr) {
        // Forwards exactly as the Action-and-map overload does, adding no permissions and passing
        // no second action.
        requestPermissions(context, strArr, map, action, null);
    }

    public static void requestPermissions(Context context, Action action, String... strArr) {
        requestPermissions(context, strArr, null, action, null);
    }

    public static void requestPermissions(Context context, String[] strArr, Map<String, String> map, Action action, Action action2) {
        // A null or empty permission list does nothing, not even run action.
        if (strArr == null || strArr.length == 0) {
            return;
        }
        ArrayList<String> findDeniedPermissions = findDeniedPermissions(context, strArr);
        // A context that is not an Activity skips the dialog and runs action even when permissions
        // are denied, just as when all are granted.
        if (!findDeniedPermissions.isEmpty() && (context instanceof Activity)) {
            String buildRationaleMessage = buildRationaleMessage(findDeniedPermissions, map);
            // The message can be empty only when exactly one permission is denied and it has no
            // label; action then runs without a dialog.
            if (TextUtils.isEmpty(buildRationaleMessage)) {
                try {
                    // Exceptions from action are printed and swallowed, so callers never see them.
                    action.run();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            PermissionRequester.showReasonDialog(context, buildRationaleMessage, null, null, action, action2);
            return;
        }
        try {
            action.run();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static ArrayList<String> findDeniedPermissions(Context context, String[] strArr) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String str : strArr) {
            // Only a result of 0, PERMISSION_GRANTED, counts as granted; any other result,
            // including the negative denial codes, adds the permission to the denied list.
            if (PermissionChecker.checkSelfPermission(context, str) != 0) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }

    // Joins the distinct labels and their usages of the denied permissions into one message.
    private static String buildRationaleMessage(ArrayList<String> arrayList, Map<String, String> map) {
        if (arrayList == null || arrayList.isEmpty()) {
            return "";
        }
        // With a single denied permission the caller's map is not consulted; the usage always
        // comes from getPermissionUsage.
        if (arrayList.size() == 1) {
            if (TextUtils.isEmpty(getPermissionLabel(arrayList.get(0)))) {
                return "";
            }
            return String.format("\"示例商城\"需要获取你的%s权限，以便用于%s", getPermissionLabel(arrayList.get(0)), getPermissionUsage(arrayList.get(0)));
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Labels are de-duplicated, so only the first permission with a given label adds a usage.
        // Example: READ_CONTACTS, WRITE_CONTACTS and CAMERA give two labels, with usages from
        // READ_CONTACTS and CAMERA.
        Set<String> hashSet = new HashSet<>();
        for (String next : arrayList) {
            String permissionLabel = getPermissionLabel(next);
            if (!TextUtils.isEmpty(permissionLabel) && !hashSet.contains(permissionLabel)) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(permissionLabel);
                hashSet.add(permissionLabel);
                // A map entry replaces the default usage, and a mapped empty string adds no usage
                // though the label still shows. Permissions without a label are skipped together
                // with their map entries.
                if (map == null || !map.containsKey(next)) {
                    if (sb2.length() > 0) {
                        sb2.append("、");
                    }
                    sb2.append(getPermissionUsage(next));
                } else {
                    String str = map.get(next);
                    if (!TextUtils.isEmpty(str)) {
                        if (sb2.length() > 0) {
                            sb2.append("、");
                        }
                        sb2.append(str);
                    }
                }
            }
        }
        // When several permissions are denied but none has a label, both slots are empty yet the
        // string is not, so a dialog is still shown.
        return String.format("\"示例商城\"需要获取你的%s权限，以便用于%s", sb.toString(), sb2.toString());
    }

    private static String getPermissionLabel(String str) {
        // Matching ignores case. Any unlisted permission gets an empty label, which keeps it out
        // of the message.
        if ("android.permission.CAMERA".equalsIgnoreCase(str)) {
            return "\"相机\"";
        }
        if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(str)) {
            return "\"录音\"";
        }
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(str) || "android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(str)) {
            return "\"存储\"";
        }
        if ("android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(str) || "android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(str)) {
            return "\"定位\"";
        }
        if ("android.permission.READ_CONTACTS".equalsIgnoreCase(str) || "android.permission.WRITE_CONTACTS".equalsIgnoreCase(str)) {
            return "\"通讯录\"";
        }
        if ("android.permission.READ_CALENDAR".equalsIgnoreCase(str) || "android.permission.WRITE_CALENDAR".equalsIgnoreCase(str)) {
            return "\"日历\"";
        }
        if ("android.permission.REQUEST_INSTALL_PACKAGES".equalsIgnoreCase(str)) {
            return "\"安装APK\"";
        }
        if ("android.permission.WAKE_LOCK".equalsIgnoreCase(str)) {
            return "\"设备亮度\"";
        }
        return "";
    }

    /**
     * Location permissions fall through to the final return. Any other unmatched permission gets
     * the generic fallback text.
     */
    private static String getPermissionUsage(String str) {
        if ("android.permission.CAMERA".equalsIgnoreCase(str)) {
            return "拍摄照片或录制视频";
        }
        if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(str)) {
            return "发送语音功能";
        }
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(str) || "android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(str)) {
            return "文件读取和存储功能";
        }
        if (!"android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(str) && !"android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(str)) {
            if ("android.permission.READ_CONTACTS".equalsIgnoreCase(str) || "android.permission.WRITE_CONTACTS".equalsIgnoreCase(str)) {
                return "填写联系人或手机充值";
            }
            if ("android.permission.READ_CALENDAR".equalsIgnoreCase(str) || "android.permission.WRITE_CALENDAR".equalsIgnoreCase(str)) {
                return "设置活动提醒";
            }
            if ("android.permission.REQUEST_INSTALL_PACKAGES".equalsIgnoreCase(str)) {
                return "安装Apk包";
            }
            if ("android.permission.WAKE_LOCK".equalsIgnoreCase(str)) {
                return "播放语音消息时保持屏幕常亮";
            }
            return "更好的使用";
        }
        return "填写详细地址";
    }
}
