/*
 * Runs downloads on a thread pool and tracks them by tag in one process-wide instance. init must
 * be called first: it checks the config, opens the task store, sizes a fixed pool to the maximum
 * thread count and builds the delivery around a main-looper Handler. start wraps a task in a
 * DownloadJob, records it under its tag and queues it, giving the job a callback that drops the
 * tag again. pause and cancel look jobs up by tag, and every access to the tag map holds the
 * manager's lock.
 */
package com.brimevex.mall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.brimevex.mall.download.delivery.Delivery;
import com.brimevex.mall.download.handler.DownloadDelivery;
import com.brimevex.mall.download.store.DownloadStore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    public static final String TAG = "b";

    private static DownloadManager instance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delivery delivery;
    private DownloadConfig config;
    private ExecutorService executor;
    private DownloadStore taskStore;
    private Map<String, Object> pendingTasks = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public void init(Context context, @NonNull DownloadConfig config) {
        // Equal counts pass; e.g. threadNum 3 with maxThreadNum 2 throws.
        if (config.getThreadNum() > config.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }

        this.config = config;
        taskStore = DownloadStore.create(context);
        executor = Executors.newFixedThreadPool(this.config.getMaxThreadNum());
        delivery = new DownloadDelivery(mainHandler);
    }

    /**
     * Starts the task under tag (a running download with the same tag is left alone).
     */
    public synchronized void start(DownloadTask task, final String tag, DownloadListener listener) {
        // Before init there is no executor and the call is silently ignored; a tag already in the
        // map is ignored too, so one tag has at most one job.
        if (executor == null || pendingTasks.containsKey(tag)) {
            return;
        }
        DownloadJob job = new DownloadJob(task, tag, listener, delivery, taskStore, new Runnable() {
            @Override
            public void run() {
                // Called by the job, possibly on a pool thread, so it takes the same monitor the
                // synchronized methods use before touching the map.
                synchronized (DownloadManager.this) {
                    pendingTasks.remove(tag);
                }
            }
        });
        pendingTasks.put(tag, job);
        if (listener != null) {
            final DownloadListener started = listener;
            // onStarted is posted through the delivery rather than called here, and this happens
            // before the job is queued.
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    started.onStarted();
                }
            });
        }
        executor.execute(job);
    }

    /** Stops the download and keeps what was fetched, to resume later. */
    public synchronized void pause(String tag) {
        Object job = pendingTasks.get(tag);
        if (job instanceof DownloadJob) {
            ((DownloadJob) job).pause();
        }
    }

    /** Stops the download and deletes what was fetched. */
    public synchronized void cancel(String tag) {
        Object job = pendingTasks.get(tag);
        if (job instanceof DownloadJob) {
            ((DownloadJob) job).cancel();
        }
    }

    public synchronized void pauseAll() {
        for (Object job : pendingTasks.values()) {
            if (job instanceof DownloadJob) {
                ((DownloadJob) job).pause();
            }
        }
    }

    public synchronized void cancelAll() {
        for (Object job : pendingTasks.values()) {
            if (job instanceof DownloadJob) {
                ((DownloadJob) job).cancel();
            }
        }
    }
}
