package com.brimevex.mall.launch;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/*
  == description ==
  开屏广告的一条物料
*/
public class AdvertisingVO {

    @SerializedName("id")
    private String id;

    /** Material type; only "image" is shown. */
    @SerializedName("type")
    private String type;

    /** Link of the material; the downloaded copy is looked up by it. */
    @SerializedName("res_link")
    private String resLink;

    /** Seconds the ad stays on screen. */
    @SerializedName("count_down_time")
    private int countDownTime;

    @SerializedName("target_url")
    private String targetUrl;

    @SerializedName("tdata")
    private String tdata;

    /** Passed through as "extra" in every report of this ad. */
    @SerializedName("report_maps")
    private Map<String, String> reportMaps;

    public String getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getResLink() {
        return resLink;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTdata() {
        return tdata;
    }

    public Map<String, String> getReportMaps() {
        return reportMaps;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdvertisingVO{id=" + id + ", type=" + type + ", resLink=" + resLink
                + ", countDownTime=" + countDownTime + ", targetUrl=" + targetUrl + "}";
    }
}
