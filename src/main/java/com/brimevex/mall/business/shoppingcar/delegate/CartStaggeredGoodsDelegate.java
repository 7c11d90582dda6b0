/*
 * Renders cart rows of type TYPE_STAGGERED_GOODS by passing each GeneralGoodsEntity to one
 * StaggeredGridItemController. The controller is given the fragment as its page when the delegate
 * is constructed.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CartStaggeredGoodsDelegate extends BaseCartDelegate<GeneralGoodsEntity> {
    /**
     * Created once per delegate and reused for every row bound through it.
     */
    StaggeredGridItemController controller = new StaggeredGridItemController();

    public CartStaggeredGoodsDelegate(ShoppingCarFragment fragment) {
        super(fragment);
        controller.setPage(fragment);
    }

    @Override
    void cartConvert(ViewHolder holder, GeneralGoodsEntity data, int position) {
        // The holder's root view is cast to StaggeredGridItemView, so the layout for this item
        // type must have that view as its root, or binding throws ClassCastException.
        controller.bind((StaggeredGridItemView) holder.getConvertView(), data);
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_STAGGERED_GOODS;
    }
}
