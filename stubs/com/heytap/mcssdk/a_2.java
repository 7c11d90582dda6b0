// Stand-in for the OPPO/HeyTap push SDK (PushManager).
package com.heytap.mcssdk;

import android.content.Context;

public class a_2 {

    /**
     * Whether the device supports HeyTap push: false, there is no push service.
     */
    public static boolean c(Context context) {
        return false;
    }
}
