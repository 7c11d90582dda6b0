package com.norvarel.open.b;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The vendor ROM the device runs: its name (getName), version text (getVersion) and major
 * version number (getMajorVersion), read from the system properties the vendors set. Unknown
 * ROMs give "", "" and 0.
 */
public final class RomInfo {

    private static final String[][] ROMS = {
            {"ColorOS", "ro.build.version.opporom"},
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"Funtouch", "ro.vivo.os.version"},
            {"Flyme", "ro.build.display.id"},
    };

    private RomInfo() {
    }

    public static String getName() {
        String[] rom = detect();
        return rom == null ? "" : rom[0];
    }

    public static String getVersion() {
        String[] rom = detect();
        return rom == null ? "" : property(rom[1]);
    }

    /**
     * The first number in the version text, e.g. 7 for "V7.1"; 0 when there is none.
     */
    public static int getMajorVersion() {
        String version = getVersion();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < version.length(); i++) {
            char ch = version.charAt(i);
            if (Character.isDigit(ch)) {
                digits.append(ch);
            } else if (digits.length() > 0) {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] detect() {
        for (String[] rom : ROMS) {
            String value = property(rom[1]);
            if (!TextUtils.isEmpty(value) && (!"Flyme".equals(rom[0]) || value.toLowerCase().contains("flyme"))) {
                return rom;
            }
        }
        return null;
    }

    private static String property(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
