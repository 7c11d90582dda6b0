/*
 * Binds the recommendation title row from a String, showing the title and its spacer only when the
 * string has text.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.text.TextUtils;

import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TitleRecommendDelegate extends BaseCartDelegate<String> {
    public TitleRecommendDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    void cartConvert(ViewHolder holder, String data, int position) {
        // A null title and an empty title are treated the same way, and the spacer and the title
        // are hidden or shown together.
        holder.setVisible(R.id.title_space, !TextUtils.isEmpty(data));
        holder.setVisible(R.id.title, !TextUtils.isEmpty(data));
        holder.setText(R.id.title, data);
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_TITLE_RECOMMEND;
    }
}
