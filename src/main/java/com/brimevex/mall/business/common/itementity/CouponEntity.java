package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.model.ItemModel;

import java.util.ArrayList;

/**
 * The coupons of a combination brick, shown as one row.
 */
public class CouponEntity implements ItemModel {
    public ArrayList<CouponItem> coupons;
    public String posid;

    @Override
    public int getViewType() {
        return 109;
    }
}
