/*
 * Keeps the two posting endpoints in a process-wide singleton and builds the request headers for
 * each tracker. setEndpoints can change the endpoints at runtime, and the volatile fields let
 * other threads see the new values.
 */
package com.norvarel.platform.datatracker.utils;

import java.util.HashMap;

/**
 * Where and how trackers post: the endpoints (the log host) and the request headers, which
 * carry the app version of the batch.
 */
public final class TrackerUtils {

    private static final TrackerUtils INSTANCE = new TrackerUtils();

    private volatile String endpoint = "https://log.example/v2/track";
    private volatile String innoEndpoint = "https://log.example/v3/inno/track";

    private TrackerUtils() {
    }

    public static TrackerUtils getInstance() {
        return INSTANCE;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getInnoEndpoint() {
        return innoEndpoint;
    }

    /**
     * A null argument leaves that endpoint unchanged, so either one can be changed alone. An empty
     * string is stored as given.
     */
    public void setEndpoints(String endpoint, String innoEndpoint) {
        if (endpoint != null) {
            this.endpoint = endpoint;
        }
        if (innoEndpoint != null) {
            this.innoEndpoint = innoEndpoint;
        }
    }

    /**
     * Null or empty version values are left out. For example, buildHeaders("12", "") gives
     * Content-Type plus X-Version-Code: 12 and no X-Version-Name.
     */
    public static HashMap<String, String> buildHeaders(String versionCode, String versionName) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        putIfPresent(headers, "X-Version-Code", versionCode);
        putIfPresent(headers, "X-Version-Name", versionName);
        return headers;
    }

    /**
     * Gives the common headers plus X-Tracker: inno, in a new map on each call.
     */
    public static HashMap<String, String> buildInnoHeaders(String versionCode, String versionName) {
        HashMap<String, String> headers = buildHeaders(versionCode, versionName);
        headers.put("X-Tracker", "inno");
        return headers;
    }

    private static void putIfPresent(HashMap<String, String> headers, String key, String value) {
        if (value != null && !value.isEmpty()) {
            headers.put(key, value);
        }
    }
}
