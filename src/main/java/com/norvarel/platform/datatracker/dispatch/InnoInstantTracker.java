/*
 * Posts inno events straight to the inno endpoint, with inno headers, on a dedicated single-thread
 * executor, and stores nothing: the load hook returns null and the save and delete hooks only
 * report success. Single events and lists go directly to the base class's async post methods. When
 * a post fails, the base failure handling runs first and the failed list is then handed to the
 * next tracker. TrackerRouter sets that next tracker to its InnoPersistentTracker, so failed
 * events fall back to stored, delayed sending.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;

import com.norvarel.platform.datatracker.InnoTrackEvent;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class InnoInstantTracker extends BaseBatchTracker {

    private static final String TAG = "g";
    private ExecutorService executor;

    /**
     * Static, so thread numbering is shared by every instance: the first thread is
     * dataTracker_innoInstant_1, the next one created anywhere gets _2.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dataTracker_innoInstant_" + counter.getAndIncrement());
        }
    };

    public InnoInstantTracker(Context context) {
        // Built with no config and no next tracker; TrackerRouter attaches the next tracker later
        // through setNext.
        super(context, null, null);

        executor = Executors.newSingleThreadExecutor(threadFactory);
    }

    @Override
    protected String getEndpoint() {
        return TrackerUtils.getInstance().getInnoEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String accessToken, String uuid) {
        return TrackerUtils.buildInnoHeaders(accessToken, uuid);
    }

    @Override
    protected ExecutorService getExecutor() {
        // The constructor already creates the executor, so this branch only rebuilds it if the
        // field is null.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
        }
        return executor;
    }

    @Override
    public void addEvent(TrackEvent event) {
        // Callers must pass an InnoTrackEvent; any other TrackEvent makes this cast throw
        // ClassCastException.
        track((InnoTrackEvent) event);
    }

    @Override
    public void addEvent(Map data) {
        postEventAsync(InnoTrackEvent.make(data));
    }

    public void track(InnoTrackEvent event) {
        postEventAsync(event);
    }

    @Override
    public void addEvents(List events) {
        postBatchAsync(events);
    }

    @Override
    protected TrackEvent createEvent(Map data) {
        return makeInnoEvent(data);
    }

    protected InnoTrackEvent makeInnoEvent(Map<String, Object> data) {
        return InnoTrackEvent.make(data);
    }

    /**
     * Nothing is ever stored here, so there is nothing to load for a batch.
     */
    @Override
    protected List<InnoTrackEvent> loadEvents(int batchSize) {
        return null;
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        return saveEvent((InnoTrackEvent) event);
    }

    /**
     * Accepts every event without storing it, because this tracker only posts.
     */
    protected boolean saveEvent(InnoTrackEvent event) {
        return true;
    }

    @Override
    protected boolean deleteEvents(List events) {
        return true;
    }

    /**
     * These three limits are fixed and ignore any config, since this tracker is built with a null
     * config.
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
    public void onPostFailed(List data, Throwable exception) {
        // Base handling runs first; a null or empty list is then dropped instead of being
        // forwarded.
        super.onPostFailed(data, exception);
        if (data == null || data.isEmpty()) {
            return;
        }
        Tracker next = getNext();
        if (next == null) {
            return;
        }
        // The whole failed list moves on unchanged; under TrackerRouter this is the
        // InnoPersistentTracker, which stores events for a later send.
        next.addEvents(data);
    }
}
