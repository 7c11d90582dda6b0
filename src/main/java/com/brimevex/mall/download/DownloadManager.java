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

/**
 * Process-wide singleton. init must run before the pool, the store or the delivery is used.
 */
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

    /**
     * Each call replaces the config, store, pool and delivery held here.
     */
    public void init(Context context, @NonNull DownloadConfig config) {
        // Equal thread counts pass. Only a thread num above the max thread num is rejected.
        if (config.getThreadNum() > config.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }

        this.config = config;
        taskStore = DownloadStore.create(context);
        // The pool is sized by the max thread num, not by the thread num.
        executor = Executors.newFixedThreadPool(this.config.getMaxThreadNum());
        // Delivery gets the main-looper handler created together with this instance.
        delivery = new DownloadDelivery(mainHandler);
    }
}
