/*
 * Shows one lazily created LoadingDialog from subscription until completion or error. Dispose
 * dismisses it and drops the reference, so the next subscription builds a new dialog.
 */
package com.solrato.base.view.loading;

import android.app.Dialog;
import android.content.Context;

import com.obvelia.base.c.rx.RxHandler;

/**
 * Shows a loading dialog while a request is running.
 */
public class LoadingDialogHelper extends RxHandler {
    private Context context;
    private Dialog dialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe() {
        if (dialog == null && context != null) {
            dialog = new LoadingDialog(context);
        }
        // The isShowing check stops a repeated subscription from calling show() again on the same
        // dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onComplete() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError() {
        // An error dismisses the dialog the same way completion does, but keeps it for reuse.
        onComplete();
    }

    @Override
    public void onDispose() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
