package com.norvarel.platform.datatracker;

import java.util.Map;

/**
 * Event of the device-attribution tracker; stored in its own database and posted to its own
 * endpoint.
 */
public class InnoTrackEvent extends TrackEvent {

    public InnoTrackEvent(long dbId, String logId, String versionName, String versionCode, long eventTime,
                          String networkType, String data) {
        super(dbId, logId, versionName, versionCode, eventTime, networkType, data);
    }

    public static InnoTrackEvent make(Map<String, Object> values) {
        Stamp stamp = Stamp.now();
        return new InnoTrackEvent(0, stamp.logId, stamp.versionName, stamp.versionCode, stamp.eventTime,
                stamp.networkType, toJson(values));
    }
}
