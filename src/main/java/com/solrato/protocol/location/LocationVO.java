package com.solrato.protocol.location;

import java.util.Map;

/**
 * One location fix: latitude and longitude in degrees, the fix time in milliseconds, and the
 * address details (poi) when the provider gave them.
 */
public class LocationVO {

    private double latitude;
    private double longitude;
    private long time;
    private Map<String, String> poi;

    public LocationVO(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getPoi() {
        return poi;
    }

    public void setPoi(Map<String, String> poi) {
        this.poi = poi;
    }

    @Override
    public String toString() {
        return "LocationVO{" + latitude + "," + longitude + "," + time + ", poi=" + poi + "}";
    }
}
