/*
 * Carries the requested and current SDK version strings and a per-install counter that grows by
 * one for each instance created. The constructor reads the counter from preferences into rtn and
 * writes the next value back.
 */
package com.solrato.core.ubt.model.device;

import android.text.TextUtils;

import com.github.galnobex.libs.utils.SpHelper;
import com.google.gson.annotations.SerializedName;

public class SdkInfoEntity extends ADeviceEntity{
    @SerializedName("sv")
    private String requestSdkVersion = "v1";
    @SerializedName("cv")
    private String currentSdkVersion = "";
    private String rtn;

    /**
     * Package-private, so only code in this package can create instances. For example, a stored
     * "4" gives rtn "4" and stores "5".
     */
    SdkInfoEntity() {
        currentSdkVersion = "0.4.7";
        rtn = SpHelper.getInstance().getString("commonaxacountc");
        // A missing or empty counter starts at "1", and that same value is stored.
        if (TextUtils.isEmpty(rtn)) {
            rtn = "1";
            SpHelper.getInstance().putString("commonaxacountc", rtn);
        } else {
            try {
                // A stored Integer.MAX_VALUE wraps to the int minimum after the increment.
                int i = Integer.valueOf(rtn);
                SpHelper.getInstance().putString("commonaxacountc", (++i) + "");
            } catch (Exception ignored) {
                // A non-numeric stored value stays in rtn for this instance while the store resets
                // to "1".
                SpHelper.getInstance().putString("commonaxacountc", "1");
            }
        }
    }

    public String getRequestSdkVersion() {
        return requestSdkVersion;
    }

    public void setRequestSdkVersion(String requestSdkVersion) {
        this.requestSdkVersion = requestSdkVersion;
    }

    public String getCurrentSdkVersion() {
        return currentSdkVersion;
    }

    public void setCurrentSdkVersion(String currentSdkVersion) {
        this.currentSdkVersion = currentSdkVersion;
    }

    public String getRtn() {
        return rtn;
    }

    public void setRtn(String rtn) {
        this.rtn = rtn;
    }
}
