/*
 * Decides whether the device qualifies. A ColorOS ROM passes only at major version 7 or above,
 * read from the major number or else from a "V<n>" version string, and any other ROM name passes.
 * A device that fails can still pass if its model appears in a comma-separated whitelist read once
 * from switch config. isAllowed also requires allow() to have been called, and each check logs its
 * inputs and result.
 */
package com.brimevex.mall.utils.rom;

import android.os.Build;
import android.text.TextUtils;

import com.norvarel.open.b.RomInfo;
import com.manager.SwitchConfigManager;
import com.brimevex.mall.utils.AppLogger;

import java.util.Arrays;

public class RomChecker {

    /**
     * Process-wide flag that is false until allow() runs; nothing here clears it.
     */
    private static boolean allowed = false;
    /**
     * Cached whitelist that stays null until config returns a non-empty string, so an empty config
     * is queried again on every failing check.
     */
    private static String[] brandList;

    public static void allow(){
        allowed = true;
    }

    /**
     * The ROM check runs again on every call, and both conditions must hold.
     */
    public static boolean isAllowed(){
        return isSupportedRom() && allowed;
    }

    public static boolean isSupportedRom() {

        String bRomName = RomInfo.getName();
        int bRomVer = RomInfo.getMajorVersion();
        String sRomVer = RomInfo.getVersion();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        boolean result = false;

        // ColorOS is only supported from version 7 on; other ROMs always pass
        if ("ColorOS".equals(RomInfo.getName())) {
            // A positive major version decides on its own; zero or below falls back to parsing the
            // version string.
            if (bRomVer > 0) {
                if (bRomVer >= 7) {
                    result = true;
                }
            } else {
                // Only dotless strings starting with "V" are parsed: "V7" gives 7 and passes, "V6"
                // fails, and "V7.1" is skipped. A parse failure such as "Vx" is swallowed and
                // leaves result false.
                if (!TextUtils.isEmpty(sRomVer) && sRomVer.startsWith("V") && !sRomVer.contains(".")) {
                    try {
                        String substring = sRomVer.substring(1);
                        int version = Integer.parseInt(substring);
                        if (version >= 7) {
                            result = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            result = true;
        }

        if (result) {
            AppLogger.debug("rom device check result:["
                    + "("+ result +"),"
                    + bRomName +","
                    + sRomVer +","
                    + bRomVer +","
                    + brand + ","
                    + model + ","
                    + Arrays.toString(brandList) + "]");
            return true;
        }


        // fall back to the configured device whitelist
        loadBrandList();
        // Entries are compared with Build.MODEL, ignoring case.
        result = isInBrandList(model);

        AppLogger.debug("rom device check result:["
                + "("+ result +"),"
                + bRomName +","
                + sRomVer +","
                + bRomVer +","
                + brand + ","
                + model + ","
                + Arrays.toString(brandList) + "]");
        return result;

    }

    private static void loadBrandList() {
        if (brandList != null){
            return;
        }

        String brandListStr =  SwitchConfigManager.getInstance().getExtra("cpc_sdk_white_device", "brand_list", String.class);
        if (!TextUtils.isEmpty(brandListStr)){
            // Entries are not trimmed, so "a, b" stores " b", which only matches a model that
            // starts with a space.
            brandList = brandListStr.split(",");
        }
    }

    private static boolean isInBrandList(String model) {
        if (brandList == null || brandList.length == 0){
            return false;
        }

        for (String b : brandList){
            // Empty entries, such as those from ",," in the config, never match.
            if (!TextUtils.isEmpty(b) && b.equalsIgnoreCase(model)){
                return true;
            }
        }
        return false;
    }


}
