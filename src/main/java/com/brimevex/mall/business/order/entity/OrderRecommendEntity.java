/*
 * Wraps one recommended goods as a list row of view type 5. OrderDataHelper sets the goods and its
 * index.
 */
package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

/**
 * A recommended goods under the order list.
 */
public class OrderRecommendEntity implements MultiItemEntity {
    public GeneralGoodsEntity generalGoodsEntity;

    @Override
    public int getItemType() {
        return 5;
    }
}
