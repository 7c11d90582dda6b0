// Stand-in for the OPPO/HeyTap push SDK (PushManager).
package com.heytap.mcssdk;

import android.content.Context;

public class PushManager {

    /**
     * Whether the device supports HeyTap push: false, there is no push service.
     */
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
