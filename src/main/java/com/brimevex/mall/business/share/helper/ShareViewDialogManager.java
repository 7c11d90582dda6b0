/*
 * Shows one share dialog at a time and gives callers the dialog's result stream. Each share call
 * first tears down the previous dialog and its lifecycle listener, builds a new dialog, and
 * registers an application-wide callback that releases everything when the calling activity is
 * destroyed. It then returns the dialog's observable. The manager is a lazily created singleton,
 * so the dialog, observable and callback are shared by every caller.
 */
package com.brimevex.mall.business.share.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.view.ShareViewDialog;

import io.reactivex.Observable;

public class ShareViewDialogManager {
    private ShareViewDialog shareViewDialog;
    private Observable observable;
    private Application.ActivityLifecycleCallbacks sharePageLifecycle;

    private static class SingleInstanceHolder {
        private static final ShareViewDialogManager INSTANCE = new ShareViewDialogManager();
    }

    public static ShareViewDialogManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The observable is returned even when the activity is null or finishing and the dialog is
     * never shown.
     */
    public Observable<RxShareResult> share(Activity mActivity, ShareDialogParams shareParams) {
        initDialog(shareParams, mActivity);
        if (mActivity != null && !mActivity.isFinishing()) {
            shareViewDialog.show();
        }
        return observable;
    }

    /**
     * Uses singleShare instead of show, with no check on whether the activity is finishing.
     */
    public Observable<RxShareResult> singleAutoShare(Activity mActivity, ShareDialogParams shareParams) {
        initDialog(shareParams, mActivity);
        shareViewDialog.singleShare();
        return observable;
    }

    private void initDialog(ShareDialogParams shareParams, Activity mActivity) {
        // Releasing first means a second share call dismisses the earlier dialog and unregisters
        // its callback before the new ones replace them.
        releaseAll();
        shareViewDialog = new ShareViewDialog(mActivity, shareParams);
        sharePageLifecycle = new SimpleLifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Compares by reference, so the destruction of any other activity leaves this
                // dialog alone.
                if (mActivity == activity) {
                    releaseAll();
                }
            }
        };
        MainApp.getContext().registerActivityLifecycleCallbacks(sharePageLifecycle);
        observable = shareViewDialog.getShareObservable();
    }

    private void releaseAll() {
        dismiss();
        // The callback captures the activity passed to initDialog, so unregistering it stops the
        // application from holding that activity.
        MainApp.getContext().unregisterActivityLifecycleCallbacks(sharePageLifecycle);
    }

    public void dismiss() {
        if (shareViewDialog != null) {
            shareViewDialog.dismiss();
            shareViewDialog = null;
            observable = null;
        }
    }

    /**
     * Gives an empty body for every callback so subclasses override only the ones they need.
     */
    public static class SimpleLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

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
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
