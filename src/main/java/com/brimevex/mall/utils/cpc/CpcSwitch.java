package com.brimevex.mall.utils.cpc;

import com.brimevex.mall.utils.rom.RomChecker;

/**
 * Whether CPC ad features (e.g. the web pages' CPC bridge) may be used: the SDK has been
 * initialised and the device passes the ROM check or the configured device list.
 */
public class CpcSwitch {

    public static boolean isEnabled() {
        return RomChecker.isAllowed();
    }
}
