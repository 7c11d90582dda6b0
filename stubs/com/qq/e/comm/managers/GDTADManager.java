// Stand-in for the Tencent GDT ad SDK: no ad SDK is present, so initialisation never succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always false: there is no ad SDK to start.
     */
    public boolean initWith(Context context, String appId) {
        return false;
    }
}
