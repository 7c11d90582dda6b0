package com.norvarel.framework.http.napi.base;

import android.os.SystemClock;

import com.norvarel.framework.http.napi.ExecutionTiming;

/**
 * Times one request through the engine: queued, started on a worker, prepared by the
 * interceptors, executing, finished. Start is the queue time, end the finish time (0 until then).
 */
public class TimingTracker implements ExecutionTiming {

    private volatile long queuedAt;
    private volatile long startedAt;
    private volatile long preparedAt;
    private volatile long executingAt;
    private volatile long finishedAt;

    public void markQueued() {
        queuedAt = SystemClock.elapsedRealtime();
    }

    public void markStarted() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void markPrepared() {
        preparedAt = SystemClock.elapsedRealtime();
    }

    public void markExecuting() {
        executingAt = SystemClock.elapsedRealtime();
    }

    public void markFinished() {
        finishedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public long getStartTime() {
        return queuedAt;
    }

    @Override
    public long getEndTime() {
        return finishedAt;
    }

    public long getWaitTime() {
        return startedAt == 0 ? 0 : startedAt - queuedAt;
    }

    public long getPrepareTime() {
        return preparedAt == 0 ? 0 : preparedAt - startedAt;
    }

    public long getExecuteTime() {
        return finishedAt == 0 || executingAt == 0 ? 0 : finishedAt - executingAt;
    }
}
