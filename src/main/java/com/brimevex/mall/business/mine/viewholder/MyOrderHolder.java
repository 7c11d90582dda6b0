/*
 * Wraps a MyOrderView as the orders row's holder; getInstance builds a new view from the Context
 * on each call and passes it in.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.my.view.MyOrderView;

/**
 * Holder of the "my orders" row.
 */
public class MyOrderHolder extends BaseMineViewHolder<MyOrderView> {

    public MyOrderHolder(@NonNull MyOrderView itemView) {
        super(itemView);
    }

    public static MyOrderHolder getInstance(Context context) {
        return new MyOrderHolder(MyOrderView.newInstance(context));
    }
}
