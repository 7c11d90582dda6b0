package com.obvelia.base.c.rx;

import com.obvelia.base.expand.rx.LoadingHandler;

/**
 * The older name of LoadingHandler, whose start callback is onSubscribe.
 */
public abstract class RxHandler extends LoadingHandler {

    public abstract void onSubscribe();

    @Override
    public void onStart() {
        onSubscribe();
    }
}
