/*
 * Shows the coupon page layout with the standard title bar and does nothing beyond setting the
 * content, the enter transition and a title taken from the activity label, with the right button
 * hidden.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.view.View;

import com.brimevex.mall.app.AppResources;
import com.report.Report;

/**
 * 优惠券主页
 */
@Report(opportunity = 0, pageName = "my_coupon")
public class CouponActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_coupon);
        setEnterSwichLayout();
        initTitleBar();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes.back_selector);
        mTitleBarView.getTitleView().setText(""+getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));

    }
}
