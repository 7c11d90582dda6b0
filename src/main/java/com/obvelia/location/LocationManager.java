package com.obvelia.location;

/**
 * The older name of the location facade; its single instance is LocationManager2's.
 */
public final class LocationManager {
    private LocationManager() {
    }

    public static LocationManager2 getInstance() {
        return LocationManager2.getInstance();
    }
}
