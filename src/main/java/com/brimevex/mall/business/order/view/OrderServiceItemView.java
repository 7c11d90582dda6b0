/*
 * A constraint-layout row that shows one order service entry (title, description and button text).
 * When tapped, it opens the entry's link through the router and tags the navigation with the page
 * reporter passed to the two-argument constructor. bindView stores the entry that the click
 * listener from initView reads later, so taps before a non-null bind do nothing.
 */
package com.brimevex.mall.business.order.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.order.entity.OrderGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.report.PageReporter;

public class OrderServiceItemView extends ConstraintLayout {

    @BindView(2131428546)
    TextView serviceTitleTv;

    @BindView(2131428534)
    TextView serviceContent;

    @BindView(2131428542)
    TextView serviceStatusTv;

    private OrderGoodsEntity.OrderServiceItem data;
    private PageReporter ipvPage;

    public OrderServiceItemView(Context context) {
        this(context, null);
    }

    /**
     * ipvPage is assigned after this(context) returns, but the click listener reads it only at
     * click time, so it is seen. With the other constructors it stays null, and setPage receives
     * null.
     */
    public OrderServiceItemView(PageReporter ipvPage, Context context) {
        this(context);
        this.ipvPage = ipvPage;
    }

    public OrderServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, AppResources.LayoutRes2.item_order_service, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks guard navigation: nothing opens until bindView has stored an entry
                // with a non-empty link.
                if (data != null && !TextUtils.isEmpty(data.link)) {
                    Router2.forUrl(data.link).setPage(ipvPage).openUri();
                }
            }
        });
    }


    public void bindView(OrderGoodsEntity.OrderServiceItem data) {
        // A null entry leaves the previously bound entry and texts in place rather than clearing
        // them.
        if (data == null) {
            return;
        }
        this.data = data;
        serviceTitleTv.setText(data.title);
        serviceContent.setText(data.desc);
        serviceStatusTv.setText(data.btn);
    }
}
