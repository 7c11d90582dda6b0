/*
 * Binds the views of a MyFrgt layout to that fragment's fields and later clears them. The
 * constructor looks up each view by id in the given source view and stores it on the target.
 * unbind drops the target reference and nulls the same nineteen fields, so the fragment stops
 * holding its views. The fields written in the constructor must stay in step with those cleared in
 * unbind.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.RoundImageView;

public class MyFrgt_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private MyFrgt target;

    @UiThread
    public MyFrgt_ViewBinding(MyFrgt target, View source) {
        this.target = target;

        // Each lookup is a required ButterKnife lookup: a missing id or a view of another type
        // fails at once with an exception naming the quoted field, rather than leaving a null
        // field to fail later.
        target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.my_itemsLayout, "field 'itemsLayout'", ViewGroup.class);
        target.featuresLayout = Utils.findRequiredViewAsType(source, R.id.my_featuresLayout, "field 'featuresLayout'", ViewGroup.class);
        target.ticketLayout = Utils.findRequiredViewAsType(source, R.id.ticketLayout, "field 'ticketLayout'", ViewGroup.class);
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.my_orderLayout, "field 'orderLayout'", ViewGroup.class);
        // my_order is looked up without a type check, so it stays a plain View.
        target.my_order = Utils.findRequiredView(source, R.id.my_order, "field 'my_order'");
        target.roundImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'roundImageView'",
                RoundImageView.class);
        target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'",
                RelativeLayout.class);
        target.avatarName = Utils.findRequiredViewAsType(source, R.id.avatarName, "field 'avatarName'", TextView.class);
        target.mImageBind = Utils.findRequiredViewAsType(source, R.id.avatar_bind, "field 'mImageBind'",
                ImageView.class);
        target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", ViewGroup.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
        target.mTvBindInfo = Utils.findRequiredViewAsType(source, R.id.tv_bind_info, "field 'mTvBindInfo'",
                TextView.class);
        target.mBtnMember = Utils.findRequiredViewAsType(source, R.id.btn_member, "field 'mBtnMember'", TextView.class);
        target.mBtnSeeMember = Utils.findRequiredViewAsType(source, R.id.btn_see_member, "field 'mBtnSeeMember'", TextView.class);
        target.coupon_red_text = Utils.findRequiredViewAsType(source, R.id.coupon_red_text, "field 'coupon_red_text'", TextView.class);
        target.exChange = Utils.findRequiredViewAsType(source, R.id.exchange, "field 'exChange'", ViewGroup.class);
        target.B_coin = Utils.findRequiredViewAsType(source, R.id.B_coin, "field 'B_coin'", TextView.class);
        target.B_zuan = Utils.findRequiredViewAsType(source, R.id.B_zuan, "field 'B_zuan'", TextView.class);
        target.B_text = Utils.findRequiredViewAsType(source, R.id.B_text, "field 'B_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFrgt target = this.target;
        // A second unbind call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this object no longer refers to the fragment.
        this.target = null;

        // Nulls every field set in the constructor; a field added there also needs a line here.
        target.itemsLayout = null;
        target.featuresLayout = null;
        target.ticketLayout = null;
        target.orderLayout = null;
        target.my_order = null;
        target.roundImageView = null;
        target.mLayoutHeader = null;
        target.avatarName = null;
        target.mImageBind = null;
        target.profile = null;
        target.login = null;
        target.mTvBindInfo = null;
        target.mBtnMember = null;
        target.mBtnSeeMember = null;
        target.coupon_red_text = null;
        target.exChange = null;
        target.B_coin = null;
        target.B_zuan = null;
        target.B_text = null;
    }
}
