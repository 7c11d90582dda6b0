package com.brimevex.mall.business.goods;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.entity.CouponEntity;

/**
 * A shop coupon shown as a half-width card in the coupon lists (view type 1).
 */
public class CouponMallHalfEntity implements ItemModel {

    public CouponEntity couponEntity;

    @Override
    public int getViewType() {
        return 1;
    }
}
