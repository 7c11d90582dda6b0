/*
 * Batches tracking events through storage that subclasses provide, and posts them as a JSON array
 * to an endpoint. Events enter through addEvent or addEvents, are saved, and are counted in
 * pendingCount. Reaching getMaxSize, or a period tick, calls postNow, which lets one drain run at
 * a time by flipping the posting flag. A drain loads up to getBatchSize events and posts them; on
 * success it deletes them and loads again until storage returns nothing, then clears posting and
 * pendingCount. postBatchAsync sends a batch without storage, and directBatches lets the shared
 * callbacks tell those batches apart from drained ones.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.datatracker.PostCallback;
import com.norvarel.platform.datatracker.TrackDispatcher;
import com.norvarel.platform.datatracker.TrackConfig;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.TrackerHub;
import com.norvarel.platform.datatracker.utils.TrackLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseBatchTracker<T extends TrackEvent> implements Tracker<T> {

    /** Tag标签 */
    private static final String TAG = "a";

    /** 切换线程 */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        // Numbers the worker threads so each thread from this factory gets its own name suffix,
        // starting at 1.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dataTracker_task_" + counter.getAndIncrement());
        }
    };

    /** 上报配置 */
    private TrackConfig config;

    /** 持有上下文 */
    protected Context context;

    /** 上报事件分发 */
    private TrackDispatcher next;

    /** 延时&定时线程控制 */
    private ScheduledExecutorService scheduler;

    /** 上报状态控制 */
    private AtomicBoolean posting = new AtomicBoolean(false);

    /** 待上报的事件数量 */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    /** postBatchAsync 直接上报的批次 */
    private final Set<List<T>> directBatches = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<List<T>, Boolean>()));

    /**
     * 构造函数
     * @param context
     * @param config 上报配置
     * @param next 事件分发
     */
    public BaseBatchTracker(Context context, TrackConfig config, TrackDispatcher next) {
        this.context = context;
        this.config = config;
        this.next = next;
        // Called last so config is already set when getPeriodSeconds reads it; a subclass's
        // overridden getters run here, before its own field initializers and constructor body.
        startPeriodicTask();
    }

    /**
     * 日志上报，任务调度线程控制：按上报间隔定时循环调度
     */
    private void startPeriodicTask() {
        // The scheduler has one thread and only triggers postNow; the posting work itself runs on
        // getExecutor.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, THREAD_FACTORY);
        }
        long period = getPeriodSeconds();
        TrackLogger.i(TAG, "Tracker: execute period task to post statistic log and period time = " + period);
        // A period of zero or less, including the 0 returned for a null config, leaves only
        // threshold-triggered posts.
        if (period <= 0) {
            return;
        }
        // With period 30 the first post runs after 30000 ms and then every 30000 ms; the try/catch
        // matters because a ScheduledExecutorService stops repeating a fixed-rate task once one
        // run throws.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    postNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, period * 1000, period * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 达到上报阈值后，立即上报一次
     */
    private void scheduleSingleTask() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, THREAD_FACTORY);
        }
        TrackLogger.i(TAG, "Tracker: execute single task to post statistic log");
        // A zero delay runs the post as soon as the single scheduler thread is free, off the
        // caller's thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    postNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, TimeUnit.MILLISECONDS);
    }


    /**
     * 达到阈值立即上报
     */
    private void postIfThresholdReached() {
        int maxSize = getMaxSize();
        // With maxSize 50 the 50th pending event schedules a post; with maxSize 0 (null config)
        // every add does, and postNow drops requests while a drain is running.
        if (pendingCount.get() < maxSize) {
            return;
        }
        scheduleSingleTask();
    }

    public void addEvent(T event) {
        // Events without a non-empty "topic" value are dropped before storage and are not counted.
        if (event == null || isNullOrEmpty(event.get("topic"))) {
            return;
        }

        saveEvent(event);
        pendingCount.incrementAndGet();
        postIfThresholdReached();
    }

    @Override
    public void addEvents(List<T> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        // Only null entries are skipped here, and the threshold is checked once, after the whole
        // list has been saved and counted.
        for (T event : events) {
            if (event == null) {
                continue;
            }

            saveEvent(event);
            pendingCount.incrementAndGet();
        }

        postIfThresholdReached();
    }

    @Override
    public void addEvent(Map<String, Object> values) {
        T event = createEvent(values);
        addEvent(event);
    }

    private boolean isNullOrEmpty(Object object) {
        return object == null || "".equals(object);
    }

    public Tracker getNext() {
        // Returns next only when that dispatcher is also a Tracker, otherwise null, so callers
        // must check for null.
        return next instanceof Tracker ? (Tracker) next : null;
    }

    public void setNext(TrackDispatcher dispatcher) {
        this.next = dispatcher;
    }

    /**
     * 获取每一批次上报的事件个数
     * @return
     */
    protected int getBatchSize() {
        // A null config gives 0, and a negative configured size becomes 10 (for example -1 gives
        // 10), while 0 passes through unchanged.
        int batchSize = (config != null) ? config.getBatchSize() : 0;
        return (batchSize < 0) ? 10 : batchSize;
    }

    /**
     * 获取触发上报的事件个数
     * @return
     */
    protected int getMaxSize() {
        return (config != null) ? config.getMaxSize() : 0;
    }

    /**
     * 获取日志上报时间间隔
     * @return
     */
    protected long getPeriodSeconds() {
        return (config != null) ? config.getPeriodSeconds() : 0;
    }

    @Override
    public void postNow() {
        TrackLogger.i(TAG, "Tracker: Start to post statistic log");

        ExecutorService executor = getExecutor();
        if (executor == null) {
            return;
        }

        // The compare-and-set lets exactly one caller win while posting is false; the flag is
        // cleared only by resetState, at the end of a drain or when a step in it fails.
        if (posting.compareAndSet(false, true)) {
            executor.execute(postTask);
        } else {
            TrackLogger.i(TAG, "Tracker: Try to post statistic when app is posting and ignore this request!!!");
        }
    }

    /**
     * This path skips storage and the posting flag. Its completion still goes through
     * onPostSuccess or onPostFailed, which leave the shared flag, counter and storage alone for it.
     */
    public void postBatchAsync(final List<T> events) {
        ExecutorService executor = getExecutor();
        if (executor == null || events == null || events.isEmpty()) {
            return;
        }
        // The copy gives this batch its own identity, and the callbacks receive this same list
        // object, so the identity-based remove in onPostSuccess or onPostFailed finds it even if
        // the caller later changes its list.
        final List<T> batch = new ArrayList<>(events);
        directBatches.add(batch);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                postBatch(context, batch);
            }
        });
    }

    public void postEventAsync(T event) {
        if (event == null || isNullOrEmpty(event.get("topic"))) {
            return;
        }
        List<T> events = new ArrayList<>();
        events.add(event);
        postBatchAsync(events);
    }

    private void postBatch(Context context, final List<T> events) {
        // A null context goes through onPostFailed with a null list, which is never in
        // directBatches, so the shared state is reset.
        if (context == null) {
            onPostFailed(null, new NullPointerException("Tracker try to post and context is Null"));
            return;
        }

        // An empty load means storage is drained, which ends the postTask loop.
        if (events == null || events.isEmpty()) {
            finishPosting();
            return;
        }

        String body;
        try {
            // Each event's toJson string is parsed into a JSONObject so the body is one JSON
            // array, e.g. two events give "[{...},{...}]"; any parse failure fails the whole
            // batch.
            JSONArray array = new JSONArray();
            for (T e : events) {
                if (e == null) {
                    continue;
                }
                array.put(new JSONObject(e.toJson()));
            }
            body = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            onPostFailed(events, e);
            return;
        }

        if (TextUtils.isEmpty(body)) {
            TrackLogger.e(TAG, "Tracker: build report events content failed, body = " + null);
            onPostFailed(events, new NullPointerException("Tracker try to post content failed & body is Null"));
            return;
        }

        // Version headers come from the first event only, so every event in the batch is sent
        // under its version code and name.
        T first = events.get(0);
        HashMap<String, String> headers = buildHeaders(first.getVersionCode(), first.getVersionName());

        TrackLogger.i(TAG, "Tracker: 上报：" + body);

        TrackerHub.getInstance().getSender()
                .send(getEndpoint(),
                        headers,
                        body,
                        new PostCallback() {
                            @Override
                            public void onResponse(int statusCode, String response) {
                                // Any 2xx status counts as success; for example 204 succeeds and
                                // 304 fails.
                                if (statusCode >= 200 && statusCode < 300) {
                                    TrackLogger.i(TAG, "Tracker: Post statistic onSuccess statusCode:" + statusCode + ", response:" + response);
                                    onPostSuccess(events);
                                } else {
                                    TrackLogger.i(TAG, "Tracker: Post statistic onFailed statusCode:" + statusCode + ", response:" + response);
                                    onPostFailed(events, new Exception("Statistic StatusCode: " + statusCode + ", failed"));
                                }
                            }

                            @Override
                            public void onFailure(String message, Throwable throwable) {
                                TrackLogger.i(TAG, "Tracker: Post statistic onFailed " + message);
                                onPostFailed(events, throwable);
                            }

                            @Override
                            public void onCancel() {
                                TrackLogger.i(TAG, "Tracker: Post statistic onCancel ");
                                // Cancellation is handled as a failure first, so state is reset or
                                // the direct batch is released before the exception is thrown.
                                onPostFailed(events, new UnsupportedOperationException("Tracker: Post statistic onCancel"));
                                throw new UnsupportedOperationException("Tracker: Post statistic onCancel");
                            }
                        });
    }

    /**
     * 重置上报状态
     */
    private void resetState() {
        // pendingCount goes back to zero here, so the threshold count restarts after each finished
        // or failed drain.
        posting.set(false);
        pendingCount.set(0);
    }

    public void finishPosting() {
        resetState();
    }

    /**
     * The base class only resets state for stored batches, and the events stay stored. Subclasses
     * may forward them elsewhere.
     */
    public void onPostFailed(List<T> events, Throwable throwable) {
        // remove returns true only for a batch sent by postBatchAsync; those leave posting and
        // pendingCount untouched because they never set them.
        if (!directBatches.remove(events)) {
            resetState();
        }
    }

    /**
     * 日志上报完成
     *
     * @param events
     */
    public void onPostSuccess(final List<T> events) {
        if (directBatches.remove(events)) {
            return;
        }
        // A drained batch is deleted on the executor, and postTask.run() then loads the next batch
        // on the same thread; posting stays set through this loop until a load comes back empty or
        // a step fails.
        if (context != null && events != null && !events.isEmpty()) {
            ExecutorService executor = getExecutor();
            if (executor == null) {
                resetState();
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only a thrown exception stops the loop here; a false return still goes
                        // on to the next load.
                        deleteEvents(events);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resetState();
                        return;
                    }
                    postTask.run();
                }
            });
        } else {
            resetState();
        }
    }

    /**
     * 循环读取上报内容并上报
     */
    private Runnable postTask = new Runnable() {

        @Override
        public void run() {
            int batchSize = getBatchSize();
            // 从本地获取需要上报的数据
            List<T> events;
            try {
                // A failed load resets state so that a later postNow can start a new drain.
                events = loadEvents(batchSize);
            } catch (Exception e) {
                e.printStackTrace();
                resetState();
                return;
            }
            // 上报事件
            postBatch(context, events);
        }
    };

    /**
     * 上报地址
     * @return
     */
    protected abstract String getEndpoint();

    /**
     * 公共请求头
     * @return 公共请求头
     */
    protected abstract HashMap<String, String> buildHeaders(String version, String oldVersion);

    /**
     * 从数据库读取事件
     * @param count
     * @return
     */
    protected abstract List<T> loadEvents(int count);

    /**
     * 数据库存储入口
     * @param event
     * @return
     */
    protected abstract boolean saveEvent(T event);

    /**
     * 从数据库删除事件
     * @param events
     * @return
     */
    protected abstract boolean deleteEvents(List<T> events);

    /**
     * 根据参数创建事件
     * @param values
     * @return
     */
    protected abstract T createEvent(Map<String, Object> values);

    /**
     * 获取执行任务的线程池
     * @return
     */
    protected abstract ExecutorService getExecutor();

    /**
     * 获取最后一个冒号后的内容
     * @param key
     * @return
     */
    protected String getSuffixAfterColon(String key) {
        // Returns the text after the last colon, e.g. "env:qa:blue" gives "blue"; an empty key, a
        // key without a colon or one ending in a colon gives "".
        String suffix = "";
        if (!TextUtils.isEmpty(key) && key.contains(":")) {
            try {
                suffix = key.substring(key.lastIndexOf(":") + 1, key.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return suffix;
    }
}
