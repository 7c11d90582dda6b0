package com.report.tracker;

import com.brimevex.mall.utils.AppLogger;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.Map;

/**
 * Writes every event handed to the data tracker to the debug log ("report-track"), marked
 * instant or delayed.
 */
public class ReportTrackerListener implements DataTracker.Listener {

    @Override
    public void onTrack(Map<String, Object> event, boolean instant) {
        AppLogger.debug("report-track", (instant ? "instant " : "delayed ") + event);
    }
}
