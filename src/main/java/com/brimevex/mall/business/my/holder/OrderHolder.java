/*
 * Tangram view holder that, once its root view is created, keeps a reference to that view typed as
 * MyOrderView.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.brimevex.mall.business.my.view.MyOrderView;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderHolder extends ViewHolderCreator.ViewHolder {

    private MyOrderView orderView;

    public OrderHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {
        // The cast throws ClassCastException unless this holder's root view is a MyOrderView.
        orderView = (MyOrderView) itemView;
    }

}
