package com.solrato.middleware.shake.ui;

import android.databinding.BaseObservable;
import android.view.View;

/**
 * The choices of the dialog shown after a shake: contact the service, submit a bug report, send
 * an e-mail, or close.
 */
public class FeedbackDialogViewModel extends BaseObservable {

    public interface Listener {
        void onContact(View view);

        void onSubmit(View view);

        void onEmail(View view);

        void onClose(View view);
    }

    private final Listener listener;

    public FeedbackDialogViewModel(Listener listener) {
        this.listener = listener;
    }

    public void onContactClick(View view) {
        listener.onContact(view);
    }

    public void onSubmitClick(View view) {
        listener.onSubmit(view);
    }

    public void onEmailClick(View view) {
        listener.onEmail(view);
    }

    public void onCloseClick(View view) {
        listener.onClose(view);
    }
}
