/*
 * Wraps a MyCouponView as the coupon row's holder; getInstance builds a new view from the Context
 * on each call and passes it in.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.my.view.MyCouponView;

/**
 * Holder of the coupon ("warehouse") row.
 */
public class CangKuHolder extends BaseMineViewHolder<MyCouponView> {

    public CangKuHolder(@NonNull MyCouponView itemView) {
        super(itemView);
    }

    public static CangKuHolder getInstance(Context context) {
        return new CangKuHolder(MyCouponView.newInstance(context));
    }
}
