package com.norvarel.platform.datatracker;

/**
 * When a batch tracker posts: after getMaxSize stored events, every getPeriodSeconds, and
 * getBatchSize events per request.
 */
public interface TrackConfig {
    int getMaxSize();

    long getPeriodSeconds();

    int getBatchSize();
}
