/*
 * Holds one tracking event as fixed JSON text plus the columns it is stored under. make builds the
 * text with toJson and stamps the columns through Stamp.now, which reads the app context that
 * DataTracker.init set. get parses the JSON into a cached map on first use, under the object's
 * lock. Null column inputs become "" and null data becomes "{}", so no string getter returns null.
 */
package com.norvarel.platform.datatracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * One tracking event: its JSON data plus the columns it is stored under (log id, time, app
 * version, network type) and, once stored, its row id.
 */
public class TrackEvent {

    /**
     * dbId is the only column that can change after construction.
     */
    private long dbId;
    private final String logId;
    private final String versionName;
    private final String versionCode;
    private final long eventTime;
    private final String networkType;
    private final String data;
    /**
     * Cache of the parsed data for get. It is null until the first get and stays empty when data
     * is not a JSON object.
     */
    private Map<String, Object> values;

    public TrackEvent(long dbId, String logId, String versionName, String versionCode, long eventTime,
                      String networkType, String data) {
        this.dbId = dbId;
        this.logId = logId == null ? "" : logId;
        this.versionName = versionName == null ? "" : versionName;
        this.versionCode = versionCode == null ? "" : versionCode;
        this.eventTime = eventTime;
        this.networkType = networkType == null ? "" : networkType;
        this.data = data == null ? "{}" : data;
    }

    /**
     * A new event from its values, stamped with a new log id, the current time, the app version
     * and the network type.
     */
    public static TrackEvent make(Map<String, Object> values) {
        Stamp stamp = Stamp.now();
        return new TrackEvent(0, stamp.logId, stamp.versionName, stamp.versionCode, stamp.eventTime,
                stamp.networkType, toJson(values));
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getLogId() {
        return logId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * The event's data as JSON text.
     */
    public String toJson() {
        return data;
    }

    /**
     * A value of the event's data, or null.
     */
    public synchronized Object get(String key) {
        // The parse runs once. Later calls reuse the map even when the parse failed, and
        // synchronized keeps two threads from building it at the same time.
        if (values == null) {
            values = new HashMap<>();
            try {
                JSONObject object = new JSONObject(data);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // opt keeps the JSON types: nested objects come back as JSONObject, and a key
                    // stored with a null value reads back as JSONObject.NULL rather than null.
                    values.put(name, object.opt(name));
                }
            } catch (Exception e) {
                // data that is not a JSON object has no values
            }
        }
        return values.get(key);
    }

    /**
     * A null map gives "{}" and null keys are skipped. wrap turns maps, collections and arrays
     * into JSON. Any failure, such as a NaN double rejected by put, returns "{}" and drops all of
     * the event's data. For example, {cmd=5} gives {"cmd":5}.
     */
    protected static String toJson(Map<String, Object> values) {
        if (values == null) {
            return "{}";
        }
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getKey() != null) {
                    object.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            return object.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        // Leaves out the version, time and network columns.
        return "TrackEvent{dbId=" + dbId + ", logId='" + logId + "', data=" + data + '}';
    }

    /**
     * The columns stamped on a new event.
     */
    protected static final class Stamp {
        final String logId;
        final long eventTime;
        final String versionName;
        final String versionCode;
        final String networkType;

        private Stamp(String logId, long eventTime, String versionName, String versionCode, String networkType) {
            this.logId = logId;
            this.eventTime = eventTime;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.networkType = networkType;
        }

        /**
         * Version and network are read only once DataTracker holds a context. Before init, both
         * version fields are "" and the network is "unknown".
         */
        static Stamp now() {
            Context context = DataTracker.getContext();
            String versionName = "";
            String versionCode = "";
            String network = "unknown";
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionName = info.versionName == null ? "" : info.versionName;
                    // The integer version code is stored as decimal text, so 12 gives "12".
                    versionCode = String.valueOf(info.versionCode);
                } catch (Exception e) {
                    // an unknown version stays ""
                }
                network = networkType(context);
            }
            // The log id is a random UUID with its hyphens removed, which leaves 32 hex
            // characters.
            return new Stamp(UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis(),
                    versionName, versionCode, network);
        }

        private static String networkType(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // "none" covers both no active network and a network that is not connected. Wi-Fi
                // gives "wifi" and every other connected type gives "mobile". An exception, such
                // as a SecurityException, gives "unknown".
                if (info == null || !info.isConnected()) {
                    return "none";
                }
                return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            } catch (Exception e) {
                return "unknown";
            }
        }
    }
}
