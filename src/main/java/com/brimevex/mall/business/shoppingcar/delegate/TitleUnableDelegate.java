/*
 * Binds the header row above unavailable goods. The goods list comes from the CartItem's
 * correlative items, not from the typed data argument. The row shows their count and sets up a
 * clear-all button that hands the same list back to the fragment. The list passes from bind to
 * click through the button's view tag, with the delegate itself acting as listener.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.view.View;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TitleUnableDelegate extends BaseCartDelegate<List<ShoppingCartResp.GoodsBean>> implements View.OnClickListener {
    public TitleUnableDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    public void cartConvert(ViewHolder holder, CartItem cartItem, List<ShoppingCartResp.GoodsBean> data, int position) {
        List goodsBeans = cartItem.getCorrelativeItems();
        // If the list is null or empty, the method returns before any view is touched.
        if (CollectionUtil.isEmpty(goodsBeans)) return;
        holder.setText(R.id.title_label, "失效商品" + goodsBeans.size() + "件");
        // Tagging the button with the list lets the one shared listener know which goods to clear.
        holder.setTag(R.id.clear_all_unable_goods, goodsBeans);
        holder.setOnClickListener(R.id.clear_all_unable_goods, this);
    }

    @Override
    public void onClick(View clickView) {
        // Unchecked cast of the list stored as the tag in cartConvert.
        List goodsBeans = (List) clickView.getTag();
        fragment.clearUnableGoods(goodsBeans);
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_TITLE_UNABLE;
    }
}
