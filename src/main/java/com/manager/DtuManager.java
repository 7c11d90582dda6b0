package com.manager;

import com.brimevex.mall.app.MainApp;
import com.sylelix.innosdk.pb.InnoMain;

/**
 * The device tracking id (sent as X-Dtu): the tuid the device SDK keeps for this install, the
 * value the older header interceptor sends as "tuid".
 */
public final class DtuManager {

    private static final DtuManager INSTANCE = new DtuManager();

    private DtuManager() {
    }

    public static DtuManager getInstance() {
        return INSTANCE;
    }

    public String getDtuId() {
        return InnoMain.loadTuid(MainApp.getContext());
    }
}
