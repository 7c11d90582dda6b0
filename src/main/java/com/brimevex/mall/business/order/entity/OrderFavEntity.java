package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.common.response.Custom;

/**
 * A "guess you like" card inserted into the order list.
 */
public class OrderFavEntity implements MultiItemEntity {
    public Custom custom;

    @Override
    public int getItemType() {
        return -1;
    }
}
