/*
 * Tells whether the phone comes from a given vendor by matching names against Build.MANUFACTURER
 * and Build.BRAND.
 */
package com.brinotia.innotechpush.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor made this phone, for choosing the vendor push channel.
 */
public class Utils {

    private static boolean madeBy(String... names) {
        // Both are lowercased and a missing value becomes "", and a name matches anywhere inside
        // either, so a brand of "HONOR" counts as Huawei.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) return true;
        }
        return false;
    }

    public static boolean isHuaweiDevice() {
        return madeBy("huawei", "honor");
    }

    public static boolean isOPPO() {
        return madeBy("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return madeBy("vivo");
    }
}
