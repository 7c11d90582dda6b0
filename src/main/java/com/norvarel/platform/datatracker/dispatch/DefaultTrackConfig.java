/*
 * Supplies fixed fallback tracking settings: at most 20 events, a 60-second period and batches of
 * 20.
 */
package com.norvarel.platform.datatracker.dispatch;

import com.norvarel.platform.datatracker.TrackConfig;

public class DefaultTrackConfig implements TrackConfig {

    @Override
    public int getMaxSize() {
        return 20;
    }

    @Override
    public long getPeriodSeconds() {
        return 60;
    }

    @Override
    public int getBatchSize() {
        return 20;
    }
}
