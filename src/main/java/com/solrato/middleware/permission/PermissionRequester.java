/*
 * Requests Android runtime permissions through AndPermission and shows explanation and
 * settings-guide dialogs around the request. A Builder fills a requester's permissions and
 * guideToSettings flag. requestPermissionsFull then hands the list to AndPermission and routes its
 * outcomes: grants go to allowed, denials to onPermissionsResult, and rationale calls to
 * onPermissionDenied, which may show a reason dialog before resuming. A permanent denial can open
 * a dialog whose button launches the app's settings page. The dialog helpers share one layout,
 * print exceptions thrown by callbacks, and do not show a dialog whose Activity is finishing or
 * destroyed.
 */
package com.solrato.middleware.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.github.galnobex.libs.utils.app.Initializer;
import com.github.galnobex.libs.utils.log.LoggerKt;
import com.solrato.middleware.R;
import com.solrato.middleware.databinding.PermissionReasonBinding;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 运行时权限验证的工具类。
 */
public class PermissionRequester {


    /**
     * 请求者构建器定义
     */
    public static class Builder {

        /**
         * Each Builder owns one fresh requester, and the setters write into it directly. build
         * returns that same instance, so a setter called after build still changes the returned
         * object.
         */
        private PermissionRequester requester;

        public static Builder create() {
            return new Builder();
        }

        public Builder() {
            reset();
            requester = new PermissionRequester();
        }

        /**
         * 设置请求权限
         */
        public Builder setPermissions(String... permissions) {
            requester.permissions = permissions;
            return this;
        }

        /**
         * 设置如果不允许权限，是否直接引导到设置页
         */
        public Builder setGuideToSettings(boolean guideToSettings) {
            requester.guideToSettings = guideToSettings;
            return this;
        }

        /**
         * 构建请求者对象
         */
        public PermissionRequester build() {
            // build never returns null; a missing requester is replaced by a new default one with
            // no permissions.
            if (requester == null) requester = new PermissionRequester();
            return requester;
        }

        private void reset() {
            if (requester != null) requester = null;
        }
    }

    // 厂商类型
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * Null or empty makes requestPermissionsFull log a warning and return without calling any
     * callback.
     */
    private String[] permissions;
    /**
     * When false, a permanent denial only reaches the alwaysDenied consumer, and no settings
     * dialog appears.
     */
    private boolean guideToSettings = false;

    /**
     * 不允许其他方式创建对象
     */
    private PermissionRequester() {}

    /**
     * 弹出请求权限的原因提示窗口
     *
     * @param context          窗口显示的上下文对象
     * @param title            窗口显示的标题，如果传入空串，会使用默认标题
     * @param reason           弹出的原因
     * @param callback         用户点击确认后执行的动作
     * @param closed           窗口关闭时回调
     */
    public static void showReasonDialog(Context context,
                                        String title,
                                        String reason,
                                        String approveTxt,
                                        @Nullable Action callback,
                                        @Nullable Action closed) {
        // The cancel button is always shown here. closed also runs after an approval, because the
        // OK click dismisses the dialog while the dismiss listener is still set.
        showDialog(context, title, reason, approveTxt, true, callback, closed);
    }

    /**
     * 弹出提示窗口
     *
     * @param context      窗口的可用Context
     * @param title        窗口标题，空白时显示默认标题
     * @param desc         显示的内容
     * @param approvalTxt  批准按钮文字，空白时使用默认文字
     * @param showCancel   是否显示取消按钮
     * @param approved     确认按钮点击后的回调
     * @param cancelAction 取消按钮点击及窗口关闭后的回调
     */
    private static void showDialog(Context context,
                                   String title,
                                   String desc,
                                   String approvalTxt,
                                   boolean showCancel,
                                   @Nullable Action approved,
                                   @Nullable Action cancelAction) {
        // 窗口显示的上下文对象
        if (!(context instanceof Activity)) {
            // A non-Activity context is replaced by the current context from Initializer. If that
            // is not an Activity either, no dialog is shown and only approved runs; cancelAction
            // is never called on this path.
            context = Initializer.getInstance().getCurrentContext();
            if (!(context instanceof Activity)) {
                // 没有Activity无法显示窗口，直接执行确认回调
                if (approved != null)
                    try {
                        approved.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                return;
            }
        }

        // 加载窗口布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.mw_dialog_permission_reason, null);
        PermissionReasonBinding reasonBinding = DataBindingUtil.bind(dialogView);
        // A failed bind returns silently, and neither callback runs.
        if (reasonBinding == null) return;

        // 窗口体的生成
        Dialog dialog = new Dialog(context, R.style.mwDialogStyles);
        dialog.setContentView(reasonBinding.getRoot());

        // 布局UI变化
        reasonBinding.setOkText(context.getString(R.string.mw_label_confirm_ok));

        // 标题设置
        if (TextUtils.isEmpty(title)) {
            reasonBinding.setTitle(context.getString(R.string.mw_label_help));
        } else {
            reasonBinding.setTitle(title);
        }

        // 取消按钮显示
        if (showCancel) {
            reasonBinding.setCancelText(context.getString(R.string.mw_label_cancel));
            reasonBinding.cancelView.setVisibility(View.VISIBLE);
        } else {
            reasonBinding.cancelView.setVisibility(View.GONE);
        }

        // 显示的原因提示
        if (!TextUtils.isEmpty(desc)) {
            reasonBinding.setReason(desc);
        }

        if (!TextUtils.isEmpty(approvalTxt)) {
            reasonBinding.setOkText(approvalTxt);
        }

        // 事件处理
        reasonBinding.setClickHandler((v) -> onDialogButtonClick(approved, cancelAction, dialog, v));

        // With cancelling disabled, back presses and outside taps cannot close the dialog; it
        // closes only through the click handler, which dismisses on every click.
        dialog.setCancelable(false);
        // Runs cancelAction on every close unless the cancel button has removed this listener
        // first.
        dialog.setOnDismissListener(dialog_ -> runAction(cancelAction, dialog_));

        // 窗口显示
        showSafely(dialog);
    }


    /**
     * 窗口按钮点击统一处理
     */
    private static void onDialogButtonClick(Action approved,
                                            Action cancelAction,
                                            Dialog dialog,
                                            View view) {
        // 关闭的时候，动作分发
        if (view.getId() == R.id.txtOK) {
            if (approved != null) {
                try {
                    approved.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.txtCancel) {
            // 取消动作已在此执行，关闭时不再重复执行
            dialog.setOnDismissListener(null);
            if (cancelAction != null) {
                try {
                    cancelAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Dismissing happens for every click, including views other than OK and Cancel. After an
        // OK click, the dismiss fires the listener and so also runs cancelAction.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 窗口关闭统一动作执行
     */
    private static void runAction(Action action, DialogInterface dialog) {
        try {
            if (action != null) action.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全地显示窗口，如果Activity已经Finish或者Destroyed，不显示
     */
    private static void showSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A dialog that is never shown never fires its dismiss listener, so none of its
            // callbacks run in that case.
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }
        dialog.show();
    }

    public void requestPermissions(Context context, @Nullable Consumer<List<String>> allowed) {
        requestPermissionsFull(context, allowed, null, null, null, null);
    }

    public void request(Context context, @Nullable Consumer<List<String>> allowed,
                        @Nullable Function<Void, String> deniedDesc) {
        requestPermissionsWithDesc(context, allowed, deniedDesc);
    }

    public void requestPermissionsWithDesc(Context context,
                                           @Nullable Consumer<List<String>> allowed,
                                           @Nullable Function<Void, String> deniedDesc) {
        requestPermissionsFull(context, allowed, null, null, deniedDesc, null);
    }

    /**
     * 请求权限。
     *
     * @param context                      上下文对象
     * @param allowed                      允许通过权限处理
     * @param refused                      权限被拒绝（未被永久拒绝）时处理
     * @param callbackAfterCheckingSetting 权限被永久拒绝时处理
     * @param deniedDesc                   检查到用户拒绝权限要继续引导的内容
     * @param settingToSettings            设置引导窗口关闭或取消授权引导后的回调
     */
    public void requestPermissionsFull(Context context,
                                       @Nullable Consumer<List<String>> allowed,
                                       @Nullable Consumer<List<String>> refused,
                                       @Nullable Consumer<List<String>> callbackAfterCheckingSetting,
                                       @Nullable Function<Void, String> deniedDesc,
                                       @Nullable Action settingToSettings) {
        if (permissions == null || permissions.length == 0) {
            LoggerKt.w("==> Runtime Permission Request [Permissions] can not be null");
            return;
        }

        // AndPermission reports granted permissions to onGranted and denied ones to onDenied. It
        // calls the rationale hook when an explanation is due, and that handler must call
        // request.execute() for the request to go on. settingToSettings is passed to both the
        // permanent-denial path and the rationale path as their close callback.
        com.yanzhenjie.permission.AndPermission.with(context)
                .runtime().permission(permissions)
                .onGranted((granted) -> notifyConsumer(allowed, granted))
                .onDenied((denied) -> onPermissionsResult(context, callbackAfterCheckingSetting, settingToSettings, refused, denied))
                .rationale((targetContext, denied, request) -> onPermissionDenied(deniedDesc, settingToSettings, targetContext, denied, request))
                .start();
    }

    /**
     * Raw types let one helper serve any consumer; a null consumer is ignored, and exceptions are
     * printed rather than rethrown.
     */
    private static void notifyConsumer(Consumer consumer, List list) {
        try {
            if (consumer != null)
                consumer.accept(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPermissionsResult(Context context,
                                     Consumer<List<String>> alwaysDenied,
                                     Action dismissAction,
                                     Consumer<List<String>> refused,
                                     List<String> denied) {
        try {
            // 权限被永久拒绝
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                if (alwaysDenied != null)
                    alwaysDenied.accept(denied);
                if (guideToSettings)
                    showGoToSettingsDialog(context, dismissAction);
            } else {
                if (refused != null)
                    refused.accept(denied);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callbackAfterCheckingSetting receives settingToSettings from requestPermissionsFull.
     * deniedDesc is applied with null. A null function, a throwing function or an empty message
     * resumes the request at once, with no dialog.
     */
    private void onPermissionDenied(Function<Void, String> deniedDesc,
                                    Action callbackAfterCheckingSetting,
                                    Context targetContext,
                                    List<String> denied,
                                    RequestExecutor request) {
        if (deniedDesc != null) {
            String message = null;
            try {
                message = deniedDesc.apply(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(message)) {
                showSettingsDialog(targetContext, message, request, callbackAfterCheckingSetting);
            } else {
                if (request != null) request.execute();
            }
        } else {
            if (request != null) request.execute();
        }
    }

    /**
     * The dialog has only an OK button, and its approved action does nothing; the work runs in the
     * close callback. Tapping OK dismisses the dialog, the dismiss listener calls
     * runDeniedCallbacks, and the pending request resumes before callbackAfterCheckingSetting
     * runs. Without an Activity the request resumes directly, and the callback is not run.
     */
    private void showSettingsDialog(Context targetContext, String message, RequestExecutor request, @Nullable Action callbackAfterCheckingSetting) {
        if (targetContext instanceof Activity && !TextUtils.isEmpty(message))
            showDialog(targetContext, null, message, null, false, () -> noop(), () -> runDeniedCallbacks(request, callbackAfterCheckingSetting));
        else {
            if (request != null) request.execute();
        }
    }

    private static void runDeniedCallbacks(RequestExecutor request, Action callbackAfterCheckingSetting) throws Exception {
        // An exception from execute is not caught here. It propagates to runAction, which prints
        // it, and the callback after it is skipped.
        if (request != null) request.execute();
        try {
            if (callbackAfterCheckingSetting != null)
                callbackAfterCheckingSetting.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在用户拒绝权限后，弹出提示窗，引导用户启动设置界面
     */
    private void showGoToSettingsDialog(Context context, @Nullable Action dismissAction) {
        // Without an Activity no dialog is shown, and dismissAction is not called.
        if (!(context instanceof Activity)) {
            return;
        }
        // 加载窗口布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.mw_dialog_permission_reason, null);
        PermissionReasonBinding reasonBinding = DataBindingUtil.bind(dialogView);
        if (reasonBinding == null) return;

        // 窗口体的生成
        Dialog dialog = new Dialog(context, R.style.mwDialogStyles);
        dialog.setContentView(reasonBinding.getRoot());

        // 布局UI变化
        reasonBinding.setOkText(context.getString(R.string.mw_label_confirm_ok));
        reasonBinding.setReason("请前往\"设置\"界面，授予示例应用相关权限");
        // The handler ignores which view was clicked, so any bound click opens settings and then
        // dismisses the dialog.
        reasonBinding.setClickHandler((View view) -> onGoToSettingsClick(context, dialog, view));
        // Unlike showDialog, cancelling is left enabled, so a back press also closes this dialog
        // and runs dismissAction.
        dialog.setOnDismissListener((dialog_) -> runOnDismiss(dismissAction, dialog_));

        showSafely(dialog);
    }

    private void onGoToSettingsClick(Context context, Dialog dialog, View view) {
        try {
            // openAppSettings handles its own failures, so the dialog is dismissed whether or not
            // settings opened.
            openAppSettings(context);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runOnDismiss(Action dismissAction, DialogInterface dialog_) {
        if (dismissAction != null) {
            try {
                dismissAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves as the OK action of the rationale dialog, where the close callback does the real
     * work.
     */
    private static void noop() throws Exception {

    }

    /**
     * 打开权限的设置界面
     * return-true-打开了设置-false-打开设置失败
     */
    public boolean openAppSettings(Context context) {
        // Returns false for a null context or when launching settings throws. true only means the
        // launch call returned without error, not that any permission was granted.
        if (context == null) return false;

        try {
            if (TextUtils.isEmpty(manufacturer) || !manufacturer.contains("")) {
                com.yanzhenjie.permission.AndPermission.with(context).runtime().setting().execute(100);
            } else {
                // 应用详情设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets the activity start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
