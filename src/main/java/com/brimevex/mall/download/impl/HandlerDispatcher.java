/*
 * Wraps a Handler in an Executor, so every runnable given to it runs on that handler's looper
 * thread. That is the main thread when TaskManager builds it.
 */
package com.brimevex.mall.download.impl;

import android.os.Handler;

import com.brimevex.mall.download.api.Dispatcher;

import java.util.concurrent.Executor;

/**
 * 主线程里面做处理
 */
public class HandlerDispatcher implements Dispatcher {

    private Executor executor;

    public HandlerDispatcher(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable r) {
                // post only queues the runnable, to run later in order, never inline on the
                // calling thread.
                handler.post(r);
            }
        };
    }

}
