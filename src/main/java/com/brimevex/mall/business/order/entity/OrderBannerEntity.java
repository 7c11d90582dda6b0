package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The ad banner row at the top of the order list.
 */
public class OrderBannerEntity implements MultiItemEntity {
    public AdsEntity adsEntity;

    @Override
    public int getItemType() {
        return 7;
    }
}
