package com.brimevex.mall.utils.rx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds an Rx scheduler on its own fixed pool of the given size, so work put on it does not wait
 * behind the shared io threads. The threads are daemons and die with the process.
 */
public class SchedulerFactory {

    private static final AtomicInteger POOL_COUNT = new AtomicInteger();

    private final int threadCount;

    public SchedulerFactory(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    public Scheduler create() {
        final int pool = POOL_COUNT.incrementAndGet();
        ExecutorService executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "rx-pool-" + pool + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        return Schedulers.from(executor);
    }
}
