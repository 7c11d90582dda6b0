/*
 * Fallback delegate for items whose type is 0: it inflates a fixed layout at full width and binds
 * no data. It implements ItemViewDelegate directly rather than extending BaseCartDelegate.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

/**
 * 未知类型的数据
 */

public class OtherDelegate implements ItemViewDelegate<CartItem> {
    @Override
    public boolean isForViewType(CartItem myBean, int position) {
        // myBean must be non-null.
        return myBean.type == 0;
    }

    @Override
    public void convert(ViewHolder holder, CartItem myBean, int positionInAllData) {
        WrapperUtils.setFullSpan(holder);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_car_other;
    }
}
