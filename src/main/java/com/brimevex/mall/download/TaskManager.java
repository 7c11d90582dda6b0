/*
 * Holds the download subsystem's shared state in one lazily created instance: a thread pool, a
 * dispatcher that posts work to the main thread, the download database and an insertion-ordered
 * task map. init must be called first, because until then the executor, dispatcher, database and
 * config fields are null.
 */
package com.brimevex.mall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.brimevex.mall.download.api.Dispatcher;
import com.brimevex.mall.download.impl.HandlerDispatcher;
import com.brimevex.mall.download.db.DownloadDatabase;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务的管理者
 */
public class TaskManager {

    public static final String TAG = "b";


    /**
     * 单例
     */
    private static volatile TaskManager instance;

    /**
     * 下载线程池
     */
    private ExecutorService executor;

    /**
     * 下载任务派发者
     */
    private Dispatcher dispatcher;

    /**
     * 线程环境管理
     */
    private ThreadConfig config;

    /**
     * 主线程处理
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadDatabase downloadDb;

    /**
     * LinkedHashMap keeps tasks in the order they were inserted.
     */
    private Map<String,Object> tasks = new LinkedHashMap<String, Object>();


    private TaskManager() {
    }

    /**
     * 获取单例对象
     */
    public static TaskManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see only a
        // fully built instance. The second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context ctx,@NonNull ThreadConfig config) {
        // Equal counts are accepted; only a threadNum above maxThreadNum throws. With the defaults
        // (1 and 10) the fixed pool gets 10 threads.
        if (config.getThreadNum() > config.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }
        this.config = config;
        this.downloadDb = DownloadDatabase.getDatabase(ctx);
        executor = Executors.newFixedThreadPool(this.config.getMaxThreadNum());
        dispatcher = new HandlerDispatcher(mainHandler);
    }

}
