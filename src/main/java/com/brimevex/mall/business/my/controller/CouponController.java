/*
 * Binds the user's coupon response to MyCouponView: the coupon count is set on every valid bind,
 * and a horizontal coupon list is shown only when coupons exist. One adapter is reused across
 * binds and given the page tracker.
 */
package com.brimevex.mall.business.my.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solrato.base.binding.ViewBinder;
import com.brimevex.mall.business.common.adapter.CouponAdapter;
import com.brimevex.mall.business.my.response.UserCouponResponse;
import com.brimevex.mall.business.my.view.MyCouponView;
import com.report.PageTracker;
import com.solrato.base.util.CollectionUtil;

public class CouponController extends ViewBinder<MyCouponView, UserCouponResponse> {

    /**
     * Created once per controller and reused on every bind.
     */
    private CouponAdapter adapter = new CouponAdapter();
    private PageTracker page;

    public CouponController(PageTracker page) {
        this.page = page;
    }

    @Override
    public void bind(MyCouponView view, UserCouponResponse response) {
        // A missing view, response or data changes nothing, so the previous display stays.
        if (view == null || response == null || response.data == null) {
            return;
        }

        view.setCouponCount(view, response.data);
        if (CollectionUtil.isEmpty(response.data.coupons)) {
            view.getRecyclerView().setVisibility(View.GONE);
            view.getLine().setVisibility(View.GONE);
        } else {
            view.getRecyclerView().setVisibility(View.VISIBLE);
            view.getLine().setVisibility(View.VISIBLE);
            // A new horizontal layout manager is attached on each non-empty bind.
            LinearLayoutManager ms = new LinearLayoutManager(view.getContext());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            view.getRecyclerView().setLayoutManager(ms);
            view.getRecyclerView().setAdapter(adapter);
            adapter.setRefPosId(null);
            adapter.setPage(this.page);
            adapter.setData(response.data.coupons);
        }
    }
}
