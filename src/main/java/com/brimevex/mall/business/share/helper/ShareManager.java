/*
 * Process-wide singleton that keeps at most one share dialog alive at a time. share and
 * singleAutoShare both stamp the page on the entity and call initDialog, which first tears down
 * any previous dialog and lifecycle callback, then builds a new ShareViewDialog, registers an
 * application-level callback that releases everything when the owning activity is destroyed, and
 * stores the dialog's result observable. share then shows the dialog, while singleAutoShare
 * triggers singleShare directly without showing it. sharePoster is separate and only starts
 * SharePosterActivity with the params.
 */
package com.brimevex.mall.business.share.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.view.SharePosterActivity;
import com.brimevex.mall.business.share.view.ShareViewDialog;
import com.brimevex.mall.entity.ShareEntity;
import com.report.PageReporter;

import io.reactivex.Observable;

/**
 * 分享模块控制类
 */
public class ShareManager {

    /**
     * Dialog, observable and callback are replaced together on every initDialog call, and each
     * call discards the previous set.
     */
    private ShareViewDialog shareViewDialog;
    private Observable observable;
    private Application.ActivityLifecycleCallbacks sharePageLifecycle;

    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely the first time getInstance loads
     * this nested class.
     */
    private static class SingleInstanceHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * params must be non-null because it is dereferenced at once. The observable is returned even
     * when the activity is finishing and the dialog is not shown.
     */
    public Observable<RxShareResult> share(PageReporter page, Activity activity, ShareDialogParams params) {
        ShareEntity shareEntity = params.getShareEntity();
        if (shareEntity != null) {
            shareEntity.page = page;
        }
        initDialog(params, activity);
        if (activity != null && !activity.isFinishing()) {
            shareViewDialog.show();
        }
        return observable;
    }

    public void sharePoster(Activity activity, ShareDialogParams params) {
        if (activity == null || params == null) {
            return;
        }
        Intent intent = new Intent(activity, SharePosterActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // The whole params object is serialized into the extras under the key "share".
        bundle.putSerializable("share", params);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 单一分享，点击分享后不弹出弹窗
     */
    public Observable<RxShareResult> singleAutoShare(PageReporter page, Activity activity, ShareDialogParams params) {
        ShareEntity shareEntity = params.getShareEntity();
        if (shareEntity != null) {
            shareEntity.page = page;
        }
        initDialog(params, activity);
        shareViewDialog.singleShare();
        return observable;
    }

    private void initDialog(ShareDialogParams params, final Activity mActivity) {
        // Releasing first dismisses any earlier dialog and unregisters its callback, so repeated
        // calls do not stack callbacks on the application.
        releaseAll();
        shareViewDialog = new ShareViewDialog(mActivity, params);
        sharePageLifecycle = new SimpleLifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Every destroyed activity in the app reaches this callback, so only the activity
                // that opened the dialog triggers cleanup.
                if (mActivity == activity) {
                    releaseAll();
                }
            }
        };
        // Registered on the application context so the callback receives the owning activity's
        // destruction.
        MainApp.getContext().registerActivityLifecycleCallbacks(sharePageLifecycle);
        // Taken from the new dialog, so callers of share receive results from this dialog only.
        observable = shareViewDialog.getShareObservable();
    }

    private void releaseAll() {
        dismiss();
        MainApp.getContext().unregisterActivityLifecycleCallbacks(sharePageLifecycle);
    }

    /**
     * Clears the dialog and observable but leaves the lifecycle callback registered until the next
     * initDialog or the owning activity's destruction.
     */
    public void dismiss() {
        if (shareViewDialog != null) {
            shareViewDialog.dismiss();
            shareViewDialog = null;
            observable = null;
        }
    }


    /**
     * ActivityLifecycle Wrapper
     */
    public static class SimpleLifecycle implements Application.ActivityLifecycleCallbacks {

        /**
         * Every callback is empty, so initDialog's anonymous subclass overrides only
         * onActivityDestroyed.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }


}
