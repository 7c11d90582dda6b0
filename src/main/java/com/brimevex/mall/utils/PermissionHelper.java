/*
 * Builds and runs one runtime-permission or install-permission request through AndPermission, and
 * offers static helpers that check a permission and open the app's system settings page. A caller
 * gets an instance from create(), sets the context, permissions or target file, callbacks and an
 * optional ReasonProvider through chained setters, then calls execute(), which picks the request
 * by mode. Results come back only through the stored callbacks: grants to resultCallback and
 * denials to deniedCallback. The ReasonProvider decides whether a reason dialog comes before the
 * system prompt. setPermissions resets the mode, so selectSettingMode must be called after it.
 */
package com.brimevex.mall.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvelia.base.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PermissionHelper {

    /**
     * Lowercased with Locale.ROOT so that the "huawei" substring test in openAppSettings does not
     * depend on the device locale.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);

    /**
     * Maps Android permission names to user-facing reason text; each read and write pair, and the
     * two location permissions, share one text.
     */
    private static final HashMap<String, String> permissionReasons = new HashMap<>();

    static {
        permissionReasons.put(Manifest.permission.CAMERA, "趣购正在尝试使用相机，请授予趣购\"拍照\"权限");
        permissionReasons.put(Manifest.permission.READ_CONTACTS, "趣购正在尝试读取手机通讯录，请授予趣购\"读取联系人\"权限");
        permissionReasons.put(Manifest.permission.WRITE_CONTACTS, "趣购正在尝试读取手机通讯录，请授予趣购\"读取联系人\"权限");
        permissionReasons.put(Manifest.permission.RECORD_AUDIO, "趣购正在尝试使用录音功能，请授予趣购相关权限");
        permissionReasons.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "趣购正在尝试读写本地文件，请授予趣购\"读写手机存储\"权限");
        permissionReasons.put(Manifest.permission.READ_EXTERNAL_STORAGE, "趣购正在尝试读写本地文件，请授予趣购\"读写手机存储\"权限");
        permissionReasons.put(Manifest.permission.READ_PHONE_STATE, "为了获得更佳体验，趣购正在获取手机必要信息，请授权");
        permissionReasons.put(Manifest.permission.ACCESS_COARSE_LOCATION, "获取手机所在位置");
        permissionReasons.put(Manifest.permission.ACCESS_FINE_LOCATION, "获取手机所在位置");
    }


    /**
     * Receives the permission names a request reported; install requests pass null instead of a
     * list.
     */
    public interface ResultCallback {
        void onResult(List<String> permissions);
    }

    /**
     * Supplies the reason text shown before the system prompt; an empty result skips the dialog.
     */
    public interface ReasonProvider {
        String reasonForPermission();
    }

    public interface PermissionResultCallback extends ResultCallback {
    }

    /**
     * Private, so instances come only from create(), and each instance holds the state of its own
     * request.
     */
    private PermissionHelper() {

    }

    public static PermissionHelper create() {
        return new PermissionHelper();
    }


    /**
     * 跳转到系统中应用的设置界面
     */
    public static boolean openAppSettings(Context context) {
        // Returns true once a settings screen is launched, and false for a null context or for any
        // exception thrown while launching.
        if (context != null) {
            try {
                // Devices whose manufacturer contains "huawei" get the application details
                // settings intent directly; all others go through AndPermission's setting page
                // with request code 100.
                if (!TextUtils.isEmpty(PermissionHelper.manufacturer) && PermissionHelper.manufacturer.contains("huawei")) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } else {
                    AndPermission.with(context).runtime().setting().execute(100);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or an empty permission name counts as not granted rather than throwing.
        if (context != null && !TextUtils.isEmpty(permission)) {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * permission mode or setting mode
     */
    private static final int PERMISSION_MODE = 0x01;
    private static final int SETTING_MODE = 0x02;

    /**
     * Starts in permission mode; only selectSettingMode switches to the install request, and
     * setPermissions switches back.
     */
    private int mode = PERMISSION_MODE;

    private Context context;

    private String[] permissions;
    private ResultCallback resultCallback;
    private ResultCallback deniedCallback;
    private ResultCallback grantedCallback;
    private ReasonProvider reasonProvider;

    /**
     * Used only in setting mode, where nothing runs unless this file exists on disk.
     */
    private File targetFile;

    /**
     * 拒绝时是否跳转到系统设置页面
     */
    private boolean openSettingsOnDenied = false;

    /**
     * 跳转系统设置的提示文案
     */
    private String settingsMessage = "请前往\"设置\"界面，授予趣购相关权限";

    /**
     * 权限操作模式
     */
    public PermissionHelper selectPermissionMode() {
        mode = PERMISSION_MODE;
        return this;
    }

    /**
     * 文件请求 操作模式
     */
    public PermissionHelper selectSettingMode() {
        mode = SETTING_MODE;
        return this;
    }

    /**
     * Dispatches on mode. A null context is only logged, and the request is still built with it.
     */
    public void execute() {
        if (context == null) {
            AppLogger.error("MTPermission", "context is null");
        }

        switch (mode) {
            case PERMISSION_MODE: {
                // Permission mode stops here, with a log entry, when no permission names were set.
                if (permissions == null || permissions.length == 0) {
                    AppLogger.error("MTPermission", "permission is EMPTY");
                    return;
                }

                executePermissionRequest(AndPermission.with(context)
                        .runtime()
                        .permission(permissions));
                break;
            }
            case SETTING_MODE: {
                // Setting mode builds an install request; its preconditions are checked in
                // executeFileRequest.
                executeFileRequest(AndPermission.with(context).install());
                break;
            }
            default:
        }
    }

    /**
     * Grant results go to resultCallback. All denials go to deniedCallback;
     * only the always-denied branch can show the settings dialog.
     */
    private void executePermissionRequest(com.yanzhenjie.permission.runtime.PermissionRequest request) {
        // Repeats the empty check so that the handlers below are never registered without
        // permission names.
        if (request == null || permissions == null || permissions.length == 0) {
            return;
        }

        request.onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                // The library passes the granted names as an untyped object, hence the unchecked
                // cast.
                notifyResult((List<String>) data);
            }

            public void notifyResult(List<String> permissions) {
                if (resultCallback != null) {
                    resultCallback.onResult(permissions);
                }
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object data) {
                handleCheckResult((List<String>) data);
            }

            public void handleCheckResult(List<String> permissions) {
                // deniedCallback runs first; the settings dialog follows only when
                // openSettingsOnDenied was set.
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    if (deniedCallback != null) {
                        deniedCallback.onResult(permissions);
                    }

                    if (openSettingsOnDenied) {
                        showGoToSettingsDialog();
                    }
                } else {
                    if (deniedCallback != null) {
                        deniedCallback.onResult(permissions);
                    }
                }
            }
        }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, Object data, RequestExecutor executor) {
                handleRationale(context, (List<String>) data, executor);
            }

            public void handleRationale(Context context, List<String> permissions, RequestExecutor executor) {
                // An empty reason resumes the request straight away. A non-empty one shows the
                // reason dialog, which resumes the request when it is dismissed.
                if (reasonProvider != null) {
                    String reason = reasonProvider.reasonForPermission();
                    if (TextUtils.isEmpty(reason)) {
                        if (executor != null) {
                            executor.execute();
                        }
                    } else {
                        showReasonDialog(context, reason, executor);
                    }
                }
            }
        }).start();
    }

    private void executeFileRequest(com.yanzhenjie.permission.install.InstallRequest request) {
        // With no target file, or a file missing on disk, nothing is requested and no callback
        // fires.
        if (request == null || targetFile == null || !targetFile.exists()) {
            return;
        }
        request.file(targetFile).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                notifyFileResult((File) data);
            }

            public void notifyFileResult(File file) {
                if (resultCallback != null) {
                    // No permission list applies to an install request, so both callbacks receive
                    // null.
                    resultCallback.onResult(null);
                }
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object data) {
                handleFileResult((File) data);
            }

            public void handleFileResult(File file) {
                if (deniedCallback != null) {
                    deniedCallback.onResult(null);
                }
            }
        }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, Object data, RequestExecutor executor) {
                handleFileRationale(context, (File) data, executor);
            }

            public void handleFileRationale(Context context, File file, RequestExecutor executor) {
                if (reasonProvider != null) {
                    String reason = reasonProvider.reasonForPermission();
                    if (TextUtils.isEmpty(reason)) {
                        //knowledge: executor 位null 有可能引发崩溃
                        executor.execute();
                    } else {
                        showReasonDialog(context, reason, executor);
                    }
                }
            }
        }).start();
    }

    /**
     * Only an Activity can host the dialog; any other context, or an empty reason, resumes the
     * request at once.
     */
    private void showReasonDialog(Context ctx, String reason, RequestExecutor executor) {
        if (ctx instanceof Activity && !TextUtils.isEmpty(reason)) {

            View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_permission_reason, null);
            TextView txtPermissionReason = contentView.findViewById(R.id.txtPermissionReason);
            TextView txtOK = contentView.findViewById(R.id.txtOK);
            txtPermissionReason.setText(reason);
            final Dialog dialog = DialogUtils.createDialogWithView(ctx, contentView);
            // The request resumes on any dismissal, so it continues however the dialog is closed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (executor != null) {
                        executor.execute();
                    }
                }
            });
            txtOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button only dismisses; the dismiss listener above then runs the
                    // executor.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            if (executor != null) {
                executor.execute();
            }
        }
    }

    /**
     * 提示前往系统设置界面授予权限
     */
    private void showGoToSettingsDialog() {
        // Uses the context stored by setContext, not the one the library passes to the rationale.
        if (context == null) {
            return;
        }
        final Dialog dialog = DialogUtils.createConfirmDialog(context, settingsMessage, "立即前往", "取消");
        DialogUtils.bindClickListener(dialog, R.id.Negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The dialog is dismissed whether or not openAppSettings launched a screen, since its
        // result is not checked.
        DialogUtils.bindClickListener(dialog, R.id.Positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PermissionHelper.openAppSettings(context);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Showing a dialog can throw when the context cannot host a window, such as a non-Activity
        // or a finished Activity; the failure is logged instead of crashing.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("The context can NOT add a dialog in MTPermission");
        }
    }

    public PermissionHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Also switches back to permission mode, overriding an earlier selectSettingMode call.
     */
    public PermissionHelper setPermissions(String... permissions) {
        this.permissions = permissions;
        selectPermissionMode();
        return this;
    }


    public PermissionHelper setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    public PermissionHelper setDeniedCallback(ResultCallback deniedCallback) {
        this.deniedCallback = deniedCallback;
        return this;
    }

    public PermissionHelper setGrantedCallback(ResultCallback grantedCallback) {
        this.grantedCallback = grantedCallback;
        return this;
    }

    public PermissionHelper setReasonProvider(ReasonProvider provider) {
        this.reasonProvider = provider;
        return this;
    }

    /**
     * The reason shown before the request; the request itself runs on execute().
     */
    public PermissionHelper executeFileRequest(ReasonProvider provider) {
        return setReasonProvider(provider);
    }

    public PermissionHelper setTargetFile(File targetFile) {
        this.targetFile = targetFile;
        return this;
    }

    /**
     * When true, a denial that AndPermission reports as always-denied also shows the dialog
     * offering the system settings page.
     */
    public PermissionHelper setOpenSettingsOnDenied(boolean openSettingsOnDenied) {
        this.openSettingsOnDenied = openSettingsOnDenied;
        return this;
    }

    /**
     * Replaces the default text used by showGoToSettingsDialog.
     */
    public PermissionHelper setSettingsMessage(String settingsMessage) {
        this.settingsMessage = settingsMessage;
        return this;
    }

}
