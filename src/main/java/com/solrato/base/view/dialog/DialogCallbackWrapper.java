/*
 * Maps the LoadingHandler lifecycle onto a MultipleStatusController. Start shows the loading
 * state, while error and completion both return to the content state. onNext changes nothing, and
 * dispose calls release on the controller. Each callback does nothing when the controller is null.
 */
package com.solrato.base.view.dialog;

import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.status.MultipleStatusController;

public class DialogCallbackWrapper extends LoadingHandler {

    private MultipleStatusController delegate;

    public DialogCallbackWrapper(MultipleStatusController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.showLoading();
        }
    }

    @Override
    public void onError() {
        if (delegate != null) {
            delegate.showContent();
        }
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onComplete() {
        if (delegate != null) {
            delegate.showContent();
        }
    }


    @Override
    public void onDispose() {
        // Dispose is the only callback that calls release; error and completion only switch the
        // view back to content.
        if (delegate != null) {
            delegate.release();
        }
    }

}
