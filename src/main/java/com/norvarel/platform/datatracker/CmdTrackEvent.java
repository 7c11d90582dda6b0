/*
 * Builds events for the command tracker. make stamps a new event through the shared Stamp and also
 * pulls an integer command out of the values, while the event's JSON data still holds the whole
 * map, "cmd" included.
 */
package com.norvarel.platform.datatracker;

import java.util.Map;

/**
 * Event of the command tracker, which carries a command number ("cmd" in its values, 0 when
 * absent).
 */
public class CmdTrackEvent extends TrackEvent {

    private final int cmd;

    public CmdTrackEvent(int cmd, long dbId, String logId, String versionName, String versionCode, long eventTime,
                         String networkType, String data) {
        super(dbId, logId, versionName, versionCode, eventTime, networkType, data);
        this.cmd = cmd;
    }

    public static CmdTrackEvent make(Map<String, Object> values) {
        Stamp stamp = Stamp.now();
        // A "cmd" that is a Number is cut by intValue, so 3.9 gives 3. Any other object is parsed
        // from its trimmed text, so " 42 " gives 42. Text such as "4.2" or "abc" fails to parse
        // and leaves 0.
        int cmd = 0;
        Object value = values == null ? null : values.get("cmd");
        if (value instanceof Number) {
            cmd = ((Number) value).intValue();
        } else if (value != null) {
            try {
                cmd = Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                cmd = 0;
            }
        }
        // dbId starts at 0 and stays there until setDbId records the stored row.
        return new CmdTrackEvent(cmd, 0, stamp.logId, stamp.versionName, stamp.versionCode, stamp.eventTime,
                stamp.networkType, toJson(values));
    }

    public int getCmd() {
        return cmd;
    }
}
