package com.brinotia.innotechpush.sdk;

import com.brinotia.innotechpush.utils.CommonUtils;

/**
 * Facts about Huawei's push channel on this phone.
 */
public class HuaweiSDK {

    /**
     * Whether the system is EMUI 4.1 or later (e.g. "EmotionUI_4.1"), which Huawei push needs.
     */
    public static boolean isUpEMUI41() {
        String emui = CommonUtils.getSystemProperty("ro.build.version.emui");
        int us = emui.indexOf('_');
        String version = us >= 0 ? emui.substring(us + 1) : emui;
        String[] parts = version.split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 4 || (major == 4 && minor >= 1);
        } catch (Exception e) {
            return false;
        }
    }
}
