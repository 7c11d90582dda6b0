/*
 * Process-wide holder of the Sender that trackers post through. DataTracker.init installs its
 * HttpSender only when no sender is set, so a sender set before init is kept.
 */
package com.norvarel.platform.datatracker;

/**
 * Where trackers find the Sender that posts their batches.
 */
public final class TrackerHub {

    private static final TrackerHub INSTANCE = new TrackerHub();

    private volatile Sender sender;

    private TrackerHub() {
    }

    public static TrackerHub getInstance() {
        return INSTANCE;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }
}
