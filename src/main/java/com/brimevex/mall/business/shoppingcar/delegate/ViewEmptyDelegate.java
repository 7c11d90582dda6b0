/*
 * Binds the empty-cart row, which has one button that asks the fragment to go to the main page.
 * The CartMall data is not read.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.view.View;

import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ViewEmptyDelegate extends BaseCartDelegate<ShoppingCartResp.CartMall> implements View.OnClickListener{
    public ViewEmptyDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    void cartConvert(ViewHolder holder, ShoppingCartResp.CartMall data, int position) {
        // The delegate itself is the listener, so every empty row shares one handler.
        holder.setOnClickListener(R.id.goto_main_page, this);
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_VIEW_EMPTY;
    }

    @Override
    public void onClick(View clickView) {
        // If no fragment is held, the click does nothing.
        if (fragment != null) fragment.gotoMainPage();
    }
}
