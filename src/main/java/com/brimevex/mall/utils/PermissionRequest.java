package com.brimevex.mall.utils;

import android.content.Context;

import java.io.File;

/**
 * A runtime permission or install-permission request; the work is done by
 * {@link PermissionHelper}, this builder only collects the steps under the names its callers use.
 */
public class PermissionRequest {

    public interface ResultCallback extends PermissionHelper.ResultCallback {
    }

    public interface PermissionResultListener extends PermissionHelper.ResultCallback {
    }

    public interface ReasonProvider extends PermissionHelper.ReasonProvider {
    }

    public interface PermissionRationale extends PermissionHelper.ReasonProvider {
    }

    private final PermissionHelper helper = PermissionHelper.create();

    private PermissionRequest() {
    }

    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }

    public PermissionRequest setContext(Context context) {
        helper.setContext(context);
        return this;
    }

    public PermissionRequest selectPermissionMode() {
        helper.selectPermissionMode();
        return this;
    }

    public PermissionRequest selectSettingMode() {
        helper.selectSettingMode();
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        helper.setPermissions(permissions);
        return this;
    }

    public PermissionRequest setOpenSettingsOnDenied(boolean openSettingsOnDenied) {
        helper.setOpenSettingsOnDenied(openSettingsOnDenied);
        return this;
    }

    public PermissionRequest setTargetFile(File targetFile) {
        helper.setTargetFile(targetFile);
        return this;
    }

    public PermissionRequest setResultCallback(PermissionHelper.ResultCallback callback) {
        helper.setResultCallback(callback);
        return this;
    }

    public PermissionRequest setDeniedCallback(PermissionHelper.ResultCallback callback) {
        helper.setDeniedCallback(callback);
        return this;
    }

    public PermissionRequest setGrantedCallback(PermissionHelper.ResultCallback callback) {
        helper.setGrantedCallback(callback);
        return this;
    }

    public PermissionRequest setRationale(PermissionHelper.ReasonProvider provider) {
        helper.setReasonProvider(provider);
        return this;
    }

    public PermissionRequest executeFileRequest(PermissionHelper.ReasonProvider provider) {
        helper.setReasonProvider(provider);
        return this;
    }

    public void execute() {
        helper.execute();
    }
}
