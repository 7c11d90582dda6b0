package com.brimevex.mall.view;

import android.app.Activity;

import com.brimevex.mall.business.goods.view.GoodsDetailsCouponView;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.report.PageReporter;

/**
 * The coupon sheet of a shop on the older goods page: the same sheet as GoodsDetailsCouponView,
 * reporting to the activity when it is a page.
 */
public class GoodsDetailCouponView extends GoodsDetailsCouponView {

    public GoodsDetailCouponView(Activity activity, ShopInfoEntity shopInfo) {
        super(activity, shopInfo, activity instanceof PageReporter ? (PageReporter) activity : null);
    }
}
