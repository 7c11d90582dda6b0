/*
 * Shows a title bar over a vertical list filled through NotifyListQuickAdapter with nine fixed
 * strings, "1" to "9"; nothing is loaded from a server or the cache.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.adapter.NotifyListQuickAdapter;
import com.brimevex.mall.app.AppResources;

import java.util.Arrays;

/**
 * 消息中心
 */
public class NotifyActivity extends BaseActivity {
    @BindView(2131428429)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_notify);
        ButterKnife.bind(this);
        initTitleBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(NotifyActivity.this));
        // The list always holds exactly these nine entries, in this order.
        NotifyListQuickAdapter adapter = new NotifyListQuickAdapter(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        // The title is the activity's own title, and the right button is hidden.
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }
}
