/*
 * Posts events straight to the regular endpoint, with regular headers, on a dedicated
 * single-thread executor, and keeps nothing: loading returns null and saving and deleting only
 * report success. Single events are built with TrackEvent.make and, like lists, go to the base
 * class's async post methods. After a failed post, base handling runs and the failed list is
 * passed to the next tracker, which TrackerRouter sets to its PersistentTracker, so those events
 * are stored for a later send.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;

import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class InstantTracker extends BaseBatchTracker<TrackEvent> {

    private static final String TAG = "h";
    private ExecutorService executor;

    /**
     * Static, so thread numbers keep counting across all instances: dataTracker_instant_1, then _2
     * and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dataTracker_instant_" + counter.getAndIncrement());
        }
    };

    public InstantTracker(Context context) {
        // Built with no config and no next tracker; TrackerRouter attaches the next tracker later
        // through setNext.
        super(context, null, null);

        executor = Executors.newSingleThreadExecutor(threadFactory);
    }

    @Override
    protected String getEndpoint() {
        return TrackerUtils.getInstance().getEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String accessToken, String uuid) {
        return TrackerUtils.buildHeaders(accessToken, uuid);
    }

    @Override
    protected ExecutorService getExecutor() {
        // The constructor already creates the executor, so this only rebuilds it if the field is
        // null.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
        }
        return executor;
    }

    @Override
    public void addEvent(Map<String, Object> data) {
        postEventAsync(createEvent(data));
    }

    @Override
    public void addEvent(TrackEvent event) {
        postEventAsync(event);
    }

    @Override
    public void addEvents(List<TrackEvent> events) {
        postBatchAsync(events);
    }

    @Override
    protected TrackEvent createEvent(Map<String, Object> data) {
        return TrackEvent.make(data);
    }

    /**
     * Nothing is kept here, so there is nothing to load, save or delete.
     */
    @Override
    protected List<TrackEvent> loadEvents(int batchSize) {
        return null;
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        return true;
    }

    @Override
    protected boolean deleteEvents(List<TrackEvent> events) {
        return true;
    }

    /**
     * Fixed limits that ignore any config, since this tracker has a null config.
     */
    @Override
    protected int getBatchSize() {
        return 10;
    }

    @Override
    protected int getMaxSize() {
        return 1;
    }

    @Override
    protected long getPeriodSeconds() {
        return 0;
    }

    @Override
    public void onPostFailed(List<TrackEvent> data, Throwable exception) {
        // Base handling runs first; a null or empty list is then dropped instead of forwarded.
        super.onPostFailed(data, exception);
        if (data == null || data.isEmpty()) {
            return;
        }
        Tracker next = getNext();
        if (next == null) {
            return;
        }
        // Under TrackerRouter the next tracker is the PersistentTracker, which stores the failed
        // events for a later send.
        next.addEvents(data);
    }
}
