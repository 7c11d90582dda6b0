/*
 * Reads and writes whether the user agreed to the agreement, stored as one SharedPreferences
 * boolean that defaults to false.
 */
package com.solrato.base.utils;

public class AgreementUtils {
    public static boolean isAgreed() {
        return SpUtils.getBoolean2("is_agree_agreement", false);
    }

    public static void setAgreed(boolean isAgree) {
        SpUtils.putBoolean("is_agree_agreement", isAgree);
    }
}
