// Stand-in for the AMap location SDK: a request answers with the device's own newest last known
// location (Android's LocationManager), or "no fix" when the device has none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code the stand-in reports: no location could be obtained. */
    private static final int ERROR_NO_FIX = 4;

    private final Context context;
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Answers once, on the main thread, with the device's location or an error result.
     */
    public void startLocation() {
        final AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        final AMapLocation location = new AMapLocation("lbs");
        Location last = lastKnownLocation();
        if (last != null) {
            location.set(last);
        } else {
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("no location fix: the device has no known location");
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    target.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * Stops the request: an answer not yet delivered is dropped.
     */
    public void stopLocation() {
        started = false;
    }

    /**
     * Stops the request and lets go of the listener; a later startLocation answers nothing.
     */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
