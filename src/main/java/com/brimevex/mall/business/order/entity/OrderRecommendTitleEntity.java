package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Title over the recommendations; an empty title leaves only a spacer.
 */
public class OrderRecommendTitleEntity implements MultiItemEntity {
    public String title;

    @Override
    public int getItemType() {
        return 4;
    }
}
