/*
 * Watches connectivity broadcasts and calls ConnectivityHandler.onConnected when a Wi-Fi or mobile
 * network becomes connected and available. register unregisters the previously registered instance
 * before registering a new one.
 */
package com.sylelix.innosdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	private static NetworkConnectChangedReceiver instance;
	private static Context context;

	public static void register(Context ctx) {
		try {
			unregister();
			context = ctx;
			instance = new NetworkConnectChangedReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			// The filter also includes the two Wi-Fi actions, but onReceive acts only on
			// CONNECTIVITY_ACTION, so those broadcasts have no effect.
			context.registerReceiver(instance, filter);
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	public static void unregister() {
		try {
			if (context != null && instance != null) {
				context.unregisterReceiver(instance);
				instance = null;
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		try {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					// The callback needs both the connected state and availability; other
					// transport types such as Ethernet do not trigger it.
					if (State.CONNECTED == info.getState() && info.isAvailable()) {
						if ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
							ConnectivityHandler.onConnected();
						}
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

}
