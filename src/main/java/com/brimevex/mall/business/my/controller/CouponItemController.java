/*
 * Binds one coupon overview item to its coupon item view, passing on the page reporter given at
 * construction, the item's data and the receive-coupon handler.
 */
package com.brimevex.mall.business.my.controller;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.my.adapter.IReceiveCoupon;
import com.brimevex.mall.business.my.view.CouponItemView;
import com.report.PageReporter;

public class CouponItemController extends BaseBinder<CouponItemView, UserCouponData.CouponOverviewBean> {

  private IReceiveCoupon iReceiveCoupon;

  public CouponItemController(PageReporter pageReporter) {
    setPage(pageReporter);
  }

  public void setIReceiveCoupon(IReceiveCoupon iReceiveCoupon) {
    this.iReceiveCoupon = iReceiveCoupon;
  }

  /**
   * Does nothing when either argument is null; the handler passed on is the field's value at bind
   * time, so it is null unless setIReceiveCoupon ran first.
   */
  @Override
  public void bind(CouponItemView view, UserCouponData.CouponOverviewBean data) {
    if (view == null || data == null) {
      return;
    }
    view.setPage(page);
    view.setData(data);
    view.setIReceiveCoupon(iReceiveCoupon);
  }

}
