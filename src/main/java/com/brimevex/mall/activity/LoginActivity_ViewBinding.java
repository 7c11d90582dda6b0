/*
 * Links LoginActivity's view fields to views found by id in a source view. Clicks on the
 * phone-login entry, the WeChat layout and the close button go to the activity's click methods
 * through DebouncingOnClickListener. unbind undoes this: it nulls every bound field, removes the
 * three listeners and drops the target. A second call throws.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.youth.banner.MTBanner;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    private LoginActivity target;
    /**
     * Views that got click listeners, kept so unbind can remove them.
     */
    private View otherLoginView;
    private View wechatLayoutView;
    private View closeButtonView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        view = Utils.findRequiredView(source, R.id.other_login, "field 'other_login' and method 'clickOtherLogin'");
        target.other_login = Utils.castView(view, R.id.other_login, "field 'other_login'", TextView.class);
        otherLoginView = view;
        // Clicks pass through ButterKnife's debouncing listener, which ignores rapid repeats,
        // before reaching clickOtherLogin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOtherLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechet_layout, "field 'wechet_layout' and method 'clickWechtLogin'");
        target.wechet_layout = Utils.castView(view, R.id.wechet_layout, "field 'wechet_layout'", ViewGroup.class);
        wechatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWechtLogin(v);
            }
        });
        target.user_agreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'user_agreement'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.login_banner, "field 'banner'", MTBanner.class);
        target.indicator_layout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicator_layout'", LinearLayout.class);
        target.tv_login_hint = Utils.findRequiredViewAsType(source, R.id.login_hint, "field 'tv_login_hint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_btn_left, "field 'close_bt' and method 'clickLoginClose'");
        target.close_bt = Utils.castView(view, R.id.login_btn_left, "field 'close_bt'", ImageView.class);
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLoginClose(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Checking the target first makes a second unbind throw instead of touching fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.status_bar_view = null;
        target.other_login = null;
        target.wechet_layout = null;
        target.user_agreement = null;
        target.banner = null;
        target.indicator_layout = null;
        target.tv_login_hint = null;
        target.close_bt = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        otherLoginView.setOnClickListener(null);
        otherLoginView = null;
        wechatLayoutView.setOnClickListener(null);
        wechatLayoutView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
