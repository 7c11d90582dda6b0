package com.brimevex.mall.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The share platforms offered by a page, and the share content made ready to send.
 */
public class ShareListHelper {

    /**
     * The platform ids of the config's share type text, e.g. "0,1,2" gives three entries; blank or
     * non-numeric parts are skipped. The list can be added to.
     */
    public static List<CustomShare> getShareList(String shareTypes) {
        List<CustomShare> shares = new ArrayList<>();
        if (TextUtils.isEmpty(shareTypes)) {
            return shares;
        }
        for (String part : shareTypes.split(",")) {
            try {
                CustomShare share = new CustomShare();
                share.setShareId(Integer.parseInt(part.trim()));
                shares.add(share);
            } catch (NumberFormatException ignored) {
                // not a platform id
            }
        }
        return shares;
    }

    /**
     * Fills what the share needs but the page left out: a missing title becomes the app's name
     * and a missing description the title.
     */
    public static ShareEntity prepareShareEntity(ShareEntity shareEntity, Activity activity) {
        ShareEntity entity = shareEntity == null ? new ShareEntity() : shareEntity;
        if (TextUtils.isEmpty(entity.getTitle()) && activity != null) {
            entity.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        }
        if (TextUtils.isEmpty(entity.getDesc())) {
            entity.setDesc(entity.getTitle());
        }
        if (entity.page == null && activity instanceof com.report.PageReporter) {
            entity.page = (com.report.PageReporter) activity;
        }
        return entity;
    }
}
