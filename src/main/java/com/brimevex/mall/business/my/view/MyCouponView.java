/*
 * Holds the header and coupon list of a user's coupon section. It only binds its child views and
 * hands them out through getters, so that other code can fill in the list, title, count and icon.
 * Tapping the header opens login when there is no user profile or the user is logged out, and does
 * nothing else here.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.response.UserCouponResponse;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReporter;

/**
 * my coupon view
 */

public class MyCouponView extends FrameLayout implements ViewProvider {

    @BindView(AppResources.IdRes2.myLayout)
    View myLayout;

    @BindView(AppResources.IdRes2.couponRv)
    RecyclerView couponRv;

    @BindView(AppResources.IdRes2.line)
    View line;

    @BindView(AppResources.IdRes2.couponSize)
    TextView couponSize;

    @BindView(AppResources.IdRes2.txtTitle)
    TextView txtTitle;

    /**
     * Picture of the current coupon activity, shown beside the title when there is one.
     */
    @BindView(AppResources.ViewIds.activity_icon)
    ImageView activityIcon;
    private PageReporter page;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public MyCouponView(Context context) {
        super(context);
    }

    public MyCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MyCouponView newInstance(ViewGroup parent) {
        return (MyCouponView) ViewInflater.inflate(parent, AppResources.LayoutRes2.my_coupon_view);
    }

    public static MyCouponView newInstance(Context context) {
        return (MyCouponView) ViewInflater.inflate(context, AppResources.LayoutRes2.my_coupon_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before the listener is set, since myLayout stays null until bind
        // runs.
        ButterKnife.bind(this, this);
        myLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is read at tap time, so setPage may be called any time after inflation.
                if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(v.getContext(),page);
                }
            }
        });
    }

    public View getMyLayout() {
        return myLayout;
    }

    public RecyclerView getCouponRv() {
        return couponRv;
    }

    public View getLine() {
        return line;
    }

    public TextView getCouponSize() {
        return couponSize;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public ImageView getActivityIcon() {
        return activityIcon;
    }

    /**
     * The coupon list (the same as getCouponRv).
     */
    public RecyclerView getRecyclerView() {
        return couponRv;
    }

    /**
     * Shows "共N张" with the number of unused coupons of data on view, or hides the count when
     * there are none.
     */
    public void setCouponCount(MyCouponView view, UserCouponResponse.Data data) {
        // Writes to the count field of the passed view rather than this instance. INVISIBLE keeps
        // the count's space in the layout; for example, null data or an unused_count of 0 hides
        // it, while 3 shows "共3张".
        if (data != null && data.unused_count > 0) {
            view.couponSize.setVisibility(VISIBLE);
            view.couponSize.setText("共" + data.unused_count + "张");
        } else {
            view.couponSize.setVisibility(INVISIBLE);
        }
    }

    @Override
    public MyCouponView getView() {
        return this;
    }

}
