package com.norvarel.platform.datatracker;

/**
 * The tracker set up by DataTracker.init: its config and its chain of trackers.
 */
public class TrackerInfo {
    private final TrackConfig config;
    private final com.norvarel.platform.datatracker.dispatch.TrackerRouter router;

    public TrackerInfo(TrackConfig config, com.norvarel.platform.datatracker.dispatch.TrackerRouter router) {
        this.config = config;
        this.router = router;
    }

    public TrackConfig getConfig() {
        return config;
    }

    public com.norvarel.platform.datatracker.dispatch.TrackerRouter getRouter() {
        return router;
    }
}
