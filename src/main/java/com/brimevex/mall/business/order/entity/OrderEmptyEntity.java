/*
 * Marks the empty-state row with view type 6 and holds no data.
 */
package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "no orders" row.
 */
public class OrderEmptyEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 6;
    }
}
