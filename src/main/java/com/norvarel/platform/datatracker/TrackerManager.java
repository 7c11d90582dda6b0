/*
 * Process-wide holder of the current TrackerInfo. DataTracker.init sets it, so getCurrentTracker
 * returns null before init. The volatile field lets other threads see the value once it is set.
 */
package com.norvarel.platform.datatracker;

/**
 * Keeps the current tracker (set by DataTracker.init).
 */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private volatile TrackerInfo currentTracker;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public TrackerInfo getCurrentTracker() {
        return currentTracker;
    }

    public void setCurrentTracker(TrackerInfo tracker) {
        this.currentTracker = tracker;
    }
}
