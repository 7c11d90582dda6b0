package com.brinotia.innotechchat.utils;

import com.brinotia.innotechchat.core.IMReport;

/**
 * Tracks calls to the IM HTTP API: every call is logged, and failures (status other than 200, -1
 * for a transport error) are reported with the endpoint's id.
 */
public class TrackUtils {

    public static void uploadTrack(String kind, String service, int code, int apiId, String message) {
        String line = kind + "/" + service + " api " + apiId + " code " + code
                + (message != null ? " " + message : "");
        if (code == 200) {
            LogUtils.eDebug(line);
        } else {
            IMReport.getInstance().report(line);
        }
    }
}
