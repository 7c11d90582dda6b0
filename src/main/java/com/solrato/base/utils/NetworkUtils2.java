/*
 * Each check goes through activeInfo, which reads the active NetworkInfo from the application
 * context's ConnectivityManager. activeInfo returns null for a null context or when the lookup
 * throws, and every public check treats that null as no network. getNetworkTypeName sorts a
 * connected network into the string constants, and getNetworkType and getNetworkName reuse it.
 * getOperatorName reads the SIM carrier name separately.
 */
package com.solrato.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solrato.base.config.AppContextStore;

/**
 * Connectivity checks and the network/operator names sent with reports and requests. The
 * no-argument forms use the application context; without one they report no network.
 */
public class NetworkUtils2 {

    /**
     * These strings are returned directly and, lower-cased, sent as report values, so changing one
     * changes what callers compare against and send.
     */
    public static final String NETWORK_NONE = "NONE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_UNKNOWN = "UNKNOWN";

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager is treated the same as no active network, so it returns null
            // instead of throwing.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // No permission to read the network state.
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // isAvailable only says the network could be used. isConnected below also requires a live
        // connection, so a network can be available yet not connected.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContextStore.getContext());
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(AppContextStore.getContext());
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    /** WIFI, 2G, 3G, 4G, 5G, UNKNOWN (another kind) or NONE. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected counts as NONE, which matches isConnected
        // rather than isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than Wi-Fi or mobile, such as ethernet, is reported as UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // Mobile subtypes are mapped to generations. Any subtype not listed here, including
        // TelephonyManager's NETWORK_TYPE_UNKNOWN, falls to the default and returns UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    /** The network kind in lower case ("wifi", "4g", "none", ...), as sent in report params. */
    public static String getNetworkType(Context context) {
        // Example: a connected LTE network gives "4G" from getNetworkTypeName and "4g" here.
        return getNetworkTypeName(context).toLowerCase();
    }

    public static String getNetworkName(Context context) {
        return getNetworkTypeName(context);
    }

    /** The carrier's name as the SIM reports it, or "" when there is none. */
    public static String getOperatorName() {
        Context context = AppContextStore.getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager and a null name both become an empty string, so every path of this
            // method returns a non-null string.
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
