/*
 * Answers "location" with whatever the shared LocationManager2 instance returns from
 * getLocationKey, passed through unchanged. The activity and extra are not read, so it works with
 * no page in front.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.obvelia.location.LocationManager2;
import com.solrato.base.config.AppContextStore;

/**
 * dataType "location": the last location fix as latitude_longitude_seconds ("" without one).
 */
public class GetDataHandlerC2 extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "location";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        return LocationManager2.getInstance().getLocationKey();
    }
}
