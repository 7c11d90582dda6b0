/*
 * Lists coupons, each shown in a CouponShortItemView and bound by a CouponItemController that
 * receives the page reporter and reference position id. Items are read through getItem, which
 * stamps each one with its place in the list.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.CouponItemController;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.CouponShortItemView;
import com.report.PageReporter;

/**
 * @描述 优惠券列表适配器
 **/
public class CouponAdapter extends BaseRecycleAdapter<CouponItem> {

    private String refPosId;
    private PageReporter page;

    public void setRefPosId(String refPosId) {
        this.refPosId = refPosId;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return CouponShortItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        return new CouponItemController(page,refPosId);
    }

    @Override
    public CouponItem getItem(int position) {
        CouponItem item = super.getItem(position);
        // Writes a 1-based position onto the returned item, so the item at adapter position 0
        // carries position 1. The value is rewritten on every read, so it follows the current list
        // order.
        item.position = position + 1;
        return item;
    }
}
