/*
 * Runs background tasks on one of two shared executors chosen by priority: LOW goes to a pool that
 * keeps one core thread, everything else to one that keeps five. Both hand tasks straight to
 * threads through a fair SynchronousQueue, so a task that no idle thread can take at once starts a
 * new thread, with no upper limit, and threads beyond the core count end after 10 seconds idle.
 */
package com.solrato.base.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ThreadPoolExecutor singleThreadExecutor
            = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            10, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new PoolThreadFactory(1));


    public static final ThreadPoolExecutor multiThreadExecutor
            = new ThreadPoolExecutor(5, Integer.MAX_VALUE,
            10, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new PoolThreadFactory(5));

    static public void execute(Runnable runnable, TaskPriority priority) {
        if (priority == TaskPriority.LOW) {
            singleThreadExecutor.execute(runnable);
        } else {
            multiThreadExecutor.execute(runnable);
        }
    }

    static public void execute(Runnable runnable) {
        execute(runnable, TaskPriority.NORMAL);
    }

    /**
     * Removes the task from each pool's queue; a task a thread has already taken keeps running.
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        singleThreadExecutor.remove(runnable);
        multiThreadExecutor.remove(runnable);
    }

    public enum TaskPriority {
        NORMAL, // 普通任务
        LOW // 低优先级任务
    }


    /**
     * 线程都用这个工厂产生，统一设置线程的名字和优先级
     */
    private static class PoolThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        PoolThreadFactory(int priority) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            // The pool number is shared by every factory, and the static fields are created in
            // order, so thread names run like pool-1-1-thread-1 for the low pool and
            // pool-5-2-thread-1 for the other.
            namePrefix = "pool-" + priority + "-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
