package com.norrotia.imagepicker.util;

import android.os.Build;

/**
 * Which maker's system the phone runs, for makers whose camera app needs special handling.
 */
public class RomUtil {

    public enum RomType {
        SONY,
        OTHER
    }

    public static RomType getRomType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("sony") ? RomType.SONY : RomType.OTHER;
    }
}
