/*
 * Sends command events straight to the endpoint without storing them: every add call ends in
 * postBatchAsync on a private single-thread executor. Failed batches, cancellations included, go
 * to the next dispatcher, but the constructor passes no next, so that needs setNext with a
 * dispatcher that is also a Tracker. The storage hooks do nothing and the period is 0, so the base
 * class starts no periodic task, and a postNow drain loads null and ends at once.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;

import com.norvarel.platform.datatracker.CmdTrackEvent;
import com.norvarel.platform.datatracker.TrackDispatcher;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CmdInstantTracker  extends BaseBatchTracker {

    /** Tag标签 */
    private static final String TAG = "c";

    /** 切换线程 */
    private static final ThreadFactory THREAD_FACTORY2 = new ThreadFactory() {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dataTracker_cmdInstant_" + counter.getAndIncrement());
        }
    };
    private ExecutorService executor = Executors.newSingleThreadExecutor(THREAD_FACTORY2);

    @Override
    public void addEvent(TrackEvent event) {
        // The cast accepts only CmdTrackEvent instances, and postEventAsync drops events without a
        // non-empty "topic".
        addCmdEvent((CmdTrackEvent)event);
    }

    @Override
    protected TrackEvent createEvent(Map values) {
        return makeCmdEvent(values);
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        return saveCmdEvent((CmdTrackEvent)event);
    }

    public CmdInstantTracker(Context context) {
        // Config and next are null; the override of getPeriodSeconds to 0 is what keeps the super
        // constructor from scheduling periodic posts.
        super(context, null, null);
    }

    @Override
    protected String getEndpoint() {
        return TrackerUtils.getInstance().getEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String version, String oldVersion) {
        return TrackerUtils.buildHeaders(version, oldVersion);
    }

    @Override
    protected ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(THREAD_FACTORY2);
        }
        return executor;
    }

    @Override
    protected List loadEvents(int countSize) {
        return null;
    }

    protected boolean saveCmdEvent(CmdTrackEvent event) {
        return true;
    }

    @Override
    public void addEvent(Map values) {
        CmdTrackEvent event = CmdTrackEvent.make(values);
        postEventAsync(event);
    }

    public void addCmdEvent(CmdTrackEvent event) {
        postEventAsync(event);
    }

    @Override
    public void addEvents(List events) {
        // Bypasses the base storage path; postBatchAsync copies the list and ignores null or empty
        // ones.
        postBatchAsync(events);
    }

    @Override
    protected boolean deleteEvents(List events) {
        return true;
    }

    @Override
    protected int getBatchSize() {
        return 10;
    }

    @Override
    protected int getMaxSize(){
        return 1;
    }

    @Override
    protected long getPeriodSeconds() {
        return 0;
    }

    @Override
    public void onPostFailed(List events, Throwable throwable) {
        // The super call only removes this direct batch from directBatches and leaves the shared
        // state alone; the same events are then handed to next.addEvents.
        super.onPostFailed(events, throwable);
        if (events == null || events.isEmpty()) {
            return;
        }
        TrackDispatcher next = getNext();
        if (next == null) {
            return;
        }
        next.addEvents(events);
    }

    protected CmdTrackEvent makeCmdEvent(Map<String, Object> values) {
        return CmdTrackEvent.make(values);
    }
}
