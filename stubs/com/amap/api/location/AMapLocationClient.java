// Stand-in for the AMap location SDK: there is no location service, so every request reports
// "no fix" to the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code the stand-in reports: no location could be obtained. */
    private static final int ERROR_NO_FIX = 4;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Answers once, on the main thread, with an error result.
     */
    public void startLocation() {
        final AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        final AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(ERROR_NO_FIX);
        location.setErrorInfo("no location fix: location service not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(location);
            }
        });
    }
}
