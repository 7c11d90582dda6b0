package com.brimevex.mall.download.handler;

import android.os.Handler;

import com.brimevex.mall.download.delivery.Delivery;

/**
 * Runs download callbacks on the given handler's thread (the main thread).
 */
public class DownloadDelivery implements Delivery {

    private final Handler handler;

    public DownloadDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
