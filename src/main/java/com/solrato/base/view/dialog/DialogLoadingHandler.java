package com.solrato.base.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.obvelia.base.expand.rx.LoadingHandler;

/**
 * Shows a {@link LoadingDialog} while a request runs and dismisses it when the request completes,
 * fails or is disposed.
 */
public class DialogLoadingHandler extends LoadingHandler {

    private final Context context;
    private LoadingDialog dialog;

    public DialogLoadingHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onError() {
        dismiss();
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    @Override
    public void onDispose() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
        }
    }
}
