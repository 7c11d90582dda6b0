package com.solrato.base.dns;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * When a network comes or goes, the HTTP DNS answers may no longer hold, so the resolved hosts
 * are dropped and resolved again on their next lookup.
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        HttpDnsManager.getInstance().refreshCache();
    }

    @Override
    public void onLost(Network network) {
        HttpDnsManager.getInstance().refreshCache();
    }
}
