/*
 * Divider row with no data; its only job is to report view type 3 to a multi-item adapter.
 */
package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description : 订单商品虚线
 */
public class OrderGoodsDividedLineEntity implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 3;
    }
}
