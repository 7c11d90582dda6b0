/*
 * View contract for a screen: a loading handler plus message, error, empty and content states.
 */
package com.obvelia.base.mvp;

import com.obvelia.base.c.rx.RxHandler;

public interface BaseView {
    RxHandler loadingHandler();
    void showMessage(CharSequence message);
    void showError(Throwable throwable);
    void showEmpty();
    void showContent();
}
