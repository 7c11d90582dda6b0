/*
 * Shows one WebView dialog at a time over a live activity, or relaunches the main route with the
 * URL as "push_schema" when no activity is alive. The dialog is normally attached to the topmost
 * usable activity in ActivityStack. When the URL has "__forceCtx=1", it is attached to the
 * caller's own activity instead. The current dialog is held in a static weak reference, and each
 * new dialog dismisses the previous one first. For forced-context dialogs, a single app-wide
 * lifecycle callback calls dialogShow() whenever the carrier activity resumes, matching the
 * activity by hash code.
 */
package com.brimevex.mall.webview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solrato.track.pagebehavior.ActivityLifecycleListener;
import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.ActivityStack;

import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class WebViewDialogManager {

    /**
     * A weak reference, so the manager does not keep the dialog or its activity alive; null, or an
     * empty referent, means no dialog is tracked.
     */
    private static WeakReference<WebViewDialog> dialogInstance;
    /**
     * The single callback registered for the latest forced-context dialog; each forced creation
     * unregisters the old one before registering a new one.
     */
    private static DialogForceLifecycleCallback callback;


    /**
     * 让框架加载展示WebView Dialog
     *
     * @param context 上下文引用对象
     * @param url     弹窗URL链接
     */
    public static void loadDialogUrl(Context context, String url) {
        // A null context or an empty URL is ignored with no tracking or navigation.
        if (context == null || TextUtils.isEmpty(url)) return;
        // With no activity on the stack there is nothing to host a dialog, so the main route is
        // started in a new task and receives the URL to handle later.
        if (ActivityStack.getActivityCount() == 0) {
            ARouter.getInstance()
                    .build("/main/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("push_schema", url)
                    .navigation();
            return;
        }
        Uri uri = null;
        // A parse failure leaves uri null, which selects the normal stack-based path below.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        // Only the value "1" (case-insensitive) selects forced mode: "?__forceCtx=1" forces, while
        // "__forceCtx=true" or a missing parameter does not.
        boolean isForceCtx = uri != null && "1".equalsIgnoreCase(uri.getQueryParameter("__forceCtx"));
        if (isForceCtx) {
            forceCtxLoadDialogUrl(context, url);
        } else {
            realLoadDialog(url);
        }
    }

    private static void forceCtxLoadDialogUrl(Context context, String url) {
        // Forced mode falls back to the stack search when the context is not an Activity, or when
        // it is finishing, destroyed or a BrowserActivity marked preFinish.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean isReleasePrefinish = activity instanceof BrowserActivity && ((BrowserActivity) activity).preFinish;
            if (activity.isFinishing() || activity.isDestroyed() || isReleasePrefinish) {
                realLoadDialog(url);
                return;
            }
            TimeTracker.getInstance().trackSilently("WebView Dialog forceCtx init:[" + url + "," + activity + "]");
            createDialog(activity, url, true);
        } else {
            realLoadDialog(url);
        }

    }

    private static void realLoadDialog(String url) {
        // A null stack means nothing is shown and nothing is tracked.
        Stack<Activity> stack = ActivityStack.getActivityStack();
        if (stack == null) return;
        Activity activity = null;
        Activity tempActivity;
        // Scans from the top of the stack downward and keeps the first usable activity; for
        // example, a stack of [Main, Browser(preFinish), Detail(finishing)] picks Main.
        for (int i = stack.size() - 1; i >= 0; i--) {
            tempActivity = stack.get(i);
            boolean isReleasePrefinish = tempActivity instanceof BrowserActivity && ((BrowserActivity) tempActivity).preFinish;
            if (tempActivity != null && !tempActivity.isFinishing() && !tempActivity.isDestroyed() && !isReleasePrefinish) {
                activity = tempActivity;
                break;
            }
        }
        // If no usable activity is found, no dialog is created.
        if (activity != null) {
            TimeTracker.getInstance().trackSilently("WebView RealDialog init:[" + url + "," + activity + "]");
            createDialog(activity, url, false);
        }
    }

    /**
     * Only builds and records the dialog; this method never calls show, and for forced dialogs the
     * resume callback below calls dialogShow().
     */
    private static void createDialog(@NonNull final Context context, String url, boolean isForceCtx) {
        // Dismissing first keeps at most one dialog tracked.
        dismissDialog();
        // The carrier's hash code is captured so the callback can recognise the activity without
        // holding a reference to it.
        final int finalCode = context.hashCode();
        dialogInstance = new WeakReference<>(new WebViewDialog(context, url, isForceCtx));
        if (isForceCtx) {
            // Removing the previous callback ensures only one forced-dialog listener is registered
            // at any time.
            if (null != callback) {
                MainApp.getContext().unregisterActivityLifecycleCallbacks(callback);
            }
            callback = new DialogForceLifecycleCallback(finalCode, new Action() {
                // Reads the tracked dialog at resume time and shows it only if that dialog still
                // belongs to this carrier, so an unrelated newer dialog is not shown here.
                @Override
                public void run() throws Exception {
                    TimeTracker.getInstance().trackSilently("WebViewDialog lifecycle OnResume [" + dialogInstance + "]载体生命周期回调触发");
                    if (null == dialogInstance || dialogInstance.get() == null) return;
                    WebViewDialog webViewDialog = dialogInstance.get();
                    Context forceCtx = webViewDialog.getForceCtx();
                    if (null == forceCtx) return;
                    if (forceCtx.hashCode() == finalCode) {
                        dialogShow();
                    }
                }

            });
            MainApp.getContext().registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * Does nothing when no dialog is tracked or the tracked dialog is already showing.
     */
    public static void dialogShow() {
        if (dialogInstance != null && dialogInstance.get() != null) {
            if (!dialogInstance.get().isShowing()) {
                dialogInstance.get().show();
            }
        }

    }

    /**
     * Shows the given dialog only when its forced context is the same instance as the top
     * activity; otherwise the mismatch is only logged.
     */
    public static void dialogShow(WebViewDialog dialog) {
        Context forceCtx = dialog.getForceCtx();
        Activity topActivity = ActivityStack.getTopActivity();
        if (forceCtx == topActivity) {
            TimeTracker.getInstance().trackSilently("WebViewDialog dialogShow find [" + topActivity + "," + forceCtx + "]载体相等，直接show");
            dialog.show();
            return;
        }
        TimeTracker.getInstance().trackSilently("WebViewDialog dialogShow find [" + topActivity + "," + forceCtx + "]双载体不相等");
    }

    /**
     * Clears the tracked reference only when the given dialog is the tracked one, so a late
     * dismiss of an older dialog cannot drop a newer one.
     */
    public static void dialogDismiss(WebViewDialog dialog) {
        if (dialogInstance != null && dialogInstance.get() != null) {
            if (dialogInstance.get() == dialog) {
                dialogInstance = null;
            }
            TimeTracker.getInstance().trackSilently("WebViewDialog dialog dismiss [" + dialog + "]");
        }
    }

    private static void dismissDialog() {
        // The isDismissing check avoids dismissing a dialog twice; the reference is cleared in
        // both cases.
        if (dialogInstance == null) return;
        WebViewDialog webViewDialog = dialogInstance.get();
        if (null == webViewDialog) {
            return;
        }
        if (!webViewDialog.isDismissing()) {
            webViewDialog.dismiss();
        }
        dialogInstance = null;
    }

    /**
     * Forwards resume events only for the activity whose hash equals code; exceptions thrown by
     * the action are printed and not rethrown.
     */
    public static class DialogForceLifecycleCallback extends ActivityLifecycleListener {
        private int code;
        private Action onResume;

        public DialogForceLifecycleCallback(int code, Action onResume) {
            this.code = code;
            this.onResume = onResume;
        }

        /**
         * Called for every resumed activity in the app, so the hash comparison is what limits the
         * action to the carrier.
         */
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            super.onActivityResumed(activity);
            if (code == activity.hashCode()) {
                //生命周期OnResume回调通知
                if (null != onResume) {
                    try {
                        onResume.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            super.onActivityPaused(activity);
        }
    }
}
