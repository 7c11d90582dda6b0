// Stand-in for the vivo push SDK (PushClient): no vivo push service, so no registration id and no
// support.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /**
     * The registration id: null, since nothing registers.
     */
    public String getRegId() {
        return null;
    }

    /**
     * Whether the device supports vivo push: false.
     */
    public boolean isSupport() {
        return false;
    }
}
