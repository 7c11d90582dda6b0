package com.brimevex.mall.utils.cpc;

import com.manager.SwitchConfigManager;
import com.brimevex.mall.utils.rom.RomChecker;

/**
 * State of the CPC ad SDK for the rest of the app.
 */
public class CpcHelper {

    /** Remote switch for header bidding of CPC ads; off unless the config turns it on. */
    private static final String BIDDING_SWITCH = "cpc_bidding_switch";

    /**
     * Whether ad requests take part in bidding; asked by the SDK through its bidding gate.
     */
    public static boolean isBiddingEnabled() {
        return SwitchConfigManager.getInstance().isOn(BIDDING_SWITCH, false);
    }

    /**
     * Called once the SDK is initialised; from then on the SDK's features may be used on
     * supported devices (see {@link CpcSwitch}).
     */
    public static void onCpcInit() {
        RomChecker.allow();
    }
}
