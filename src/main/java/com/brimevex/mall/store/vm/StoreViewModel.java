package com.brimevex.mall.store.vm;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.brimevex.mall.entity.ShopInfoEntity;

/**
 * What the shop page header shows: the shop, whether the user follows it, and its star rating.
 * Changes redraw the bound views.
 */
public class StoreViewModel extends BaseObservable {

    private ShopInfoEntity shopInfo;
    private boolean followed;

    public void setShopInfo(ShopInfoEntity shopInfo) {
        this.shopInfo = shopInfo;
        this.followed = shopInfo != null && shopInfo.is_followed;
        notifyChange();
    }

    public ShopInfoEntity getShopInfo() {
        return shopInfo;
    }

    @Bindable
    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        notifyChange();
    }

    @Bindable
    public String getFollowText() {
        return followed ? "已关注" : "关注";
    }

    @Bindable
    public String getMallName() {
        return shopInfo == null ? "" : shopInfo.mall_name;
    }

    /**
     * Stars from 0 to 5: the mean of the shop's goods, logistics and service scores (e.g. "4.8");
     * scores that are missing or not numbers are left out, and none at all gives 0.
     */
    @Bindable
    public float getStar() {
        if (shopInfo == null || shopInfo.score == null) {
            return 0f;
        }
        float sum = 0f;
        int count = 0;
        for (String value : new String[]{shopInfo.score.goods, shopInfo.score.logistics, shopInfo.score.service}) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                sum += Float.parseFloat(value);
                count++;
            } catch (NumberFormatException ignore) {
                // not a number: left out of the mean
            }
        }
        if (count == 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(5f, sum / count));
    }
}
