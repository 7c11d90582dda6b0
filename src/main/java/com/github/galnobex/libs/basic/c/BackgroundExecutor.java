/*
 * Shares one thread pool for the library's background tasks. The pool is built once, when the
 * class loads.
 */
package com.github.galnobex.libs.basic.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's background executor for one-off tasks (get()): up to four daemon threads that end
 * after 30 s without work.
 */
public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR;

    static {
        // Four core and four maximum threads over an unbounded queue: at most four tasks run at a
        // time, and the rest wait instead of being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named basic-task-1, basic-task-2 and so on. As daemons, they do not
                // keep the process's JVM alive.
                Thread thread = new Thread(r, "basic-task-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle core threads end after 30 s, and the next task starts a new one.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    private BackgroundExecutor() {
    }

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
