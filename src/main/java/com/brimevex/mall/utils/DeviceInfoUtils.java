/*
 * Static helpers that read device details: build fields, the server-issued id, IMEI, the SIM
 * subscriber id, the Android id and the wlan0 MAC address. Each call reads fresh values, because
 * nothing is cached in this class. The telephony and MAC helpers catch their failures and return
 * "" or null instead.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoUtils {
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** Maker of the device, e.g. "Xiaomi". */
    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    /** Wi-Fi MAC address, or null; see {@link #getWlanMacAddress()}. */
    public static String getMacAddress() {
        return getWlanMacAddress();
    }

    /** The app's own device id issued by the server, "" until it is known. */
    public static String getUdid() {
        return com.brimevex.mall.helper.DeviceIdHelper.getInstance().getDeviceId2();
    }

    public static String getDeviceId() {
        return ImeiUploader.getImei();
    }

    public static String getSimSubscriberId(Context context) {
        // Returns "" for a null context, a missing TelephonyManager or any exception. Otherwise it
        // passes through getSubscriberId's own result, which may be null.
        if (context == null) return "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSubscriberId();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getWlanMacAddress(){
        try {

            // Scans every interface and formats only the one named wlan0, ignoring case. The
            // result is null if there is no such interface, if it has no hardware address, or on
            // any exception.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : interfaces) {

                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = networkInterface.getHardwareAddress();

                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();

                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, printed as
                        // unsigned. For example, {0x02, 0xAB} gives "02:AB:", and the trailing
                        // colon is removed below.
                        res1.append(String.format("%02X:", b));
                    }

                    // An empty address array yields "" because there is no colon to remove.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    return res1.toString();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }
}
