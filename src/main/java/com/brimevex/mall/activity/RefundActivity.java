/*
 * Shows the refund layout under a title bar with a back icon, the activity's own title and a
 * hidden right button.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.view.View;

import com.brimevex.mall.R;

public class RefundActivity extends BaseActivity{

    @Override
    protected void initTitleBar() {
        // The base setup runs first so the settings below override it.
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initTitleBar();

    }
}
