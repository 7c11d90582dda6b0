/*
 * Supplies user coupon overview beans to a recycler list. Each row gets a coupon item view and its
 * own controller. The page reporter and the receive callback must be set before rows are created,
 * because each new controller takes their values at that moment.
 */
package com.brimevex.mall.business.my.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.my.controller.CouponItemController;
import com.brimevex.mall.business.my.view.CouponItemView;
import com.report.PageReporter;

public class CouponAdapter extends BaseRecycleAdapter<UserCouponData.CouponOverviewBean> {

    private IReceiveCoupon iReceiveCoupon;
    private PageReporter page;

    public void setIReceiveCoupon(IReceiveCoupon iReceiveCoupon) {
        this.iReceiveCoupon = iReceiveCoupon;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected ViewProvider newView(ViewGroup parent, int viewType) {
        return CouponItemView.newInstance(parent);
    }

    @Override
    protected BaseBinder newController(int type) {
        // Each call builds a new controller from the current page and callback. Setting either one
        // later leaves the controllers that already exist unchanged.
        CouponItemController controller = new CouponItemController(page);
        controller.setIReceiveCoupon(iReceiveCoupon);
        return controller;
    }

    @Override
    public UserCouponData.CouponOverviewBean getItem(int position) {
        // Each access writes a 1-based position into the returned bean, so row 0 gets 1 and row 4
        // gets 5.
        UserCouponData.CouponOverviewBean entity = super.getItem(position);
        //设置从1开始的位置
        entity.position = position+1;
        return entity;
    }
}
