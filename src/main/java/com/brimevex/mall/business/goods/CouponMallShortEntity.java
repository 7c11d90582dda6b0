package com.brimevex.mall.business.goods;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.entity.CouponEntity;

/**
 * A shop coupon shown as a third-width card in the coupon lists (view type 2).
 */
public class CouponMallShortEntity implements ItemModel {

    public CouponEntity couponEntity;

    @Override
    public int getViewType() {
        return 2;
    }
}
