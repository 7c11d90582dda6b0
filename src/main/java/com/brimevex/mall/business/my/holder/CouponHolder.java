/*
 * Tangram view holder that, once its root view is created, keeps a reference to that view typed as
 * MyCouponView.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.brimevex.mall.business.my.view.MyCouponView;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CouponHolder extends ViewHolderCreator.ViewHolder {

    private MyCouponView couponView;

    public CouponHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {
        // The cast throws ClassCastException unless this holder's root view is a MyCouponView.
        couponView = (MyCouponView) itemView;
    }

}
